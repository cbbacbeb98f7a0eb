/*
 * Turns accelerometer readings into the X and Y tilt inherited from TouchInput. Each reading is
 * remapped to the screen rotation, shifted by a calibration offset, scaled on the calibrated side,
 * passed through a dead zone and then handed to normalizeXY with the current sensitivity.
 * Sensitivity, offsets, running and supported are static, so all instances share them. Readings
 * are processed only after registerSensor succeeds.
 */
package com.wellelia.pixelengine.Input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class AccelerometerInput extends TouchInput implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor mAccelerometer;
	/**
	 * This is the width of the dead zone, and smaller tilts are treated as zero.
	 */
	private float accelBuffer = 0.13f;
	public static float accelSensitivity;
	public static float accelSenInterValue;
	public static float accelXOffset = 0;
	public static float accelYOffset = 0;
	public static boolean supported = false;
	public static  boolean running = false;
	public static final float ACCEL_SEN_MAX = 0.5f;
	public static final float ACCEL_SEN_MID = 2f;
	public static final float ACCEL_SEN_MIN = 4.2f;

	private  float rawX = 0, rawY = 0;
	private int mScreenRotation;
	public static final float BADANGLE = 7.8f;

	public AccelerometerInput(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (isSupported()) {
			mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	/**
	 * Maps a 0..1 slider linearly in two halves. A value of 0 gives 4.2, 0.5 gives 2 and 1 gives
	 * 0.5. For example, 0.75 gives -1.5*0.5+2 = 1.25.
	 */
	public void setSensitivityFactor(float scale) {
		accelSenInterValue = scale;
		if (scale > 0.5f) {
			accelSensitivity = -1.5f * ((accelSenInterValue - 0.5f) * 2f) + ACCEL_SEN_MID;
		} else {
			accelSensitivity = (ACCEL_SEN_MID - ACCEL_SEN_MIN) * (accelSenInterValue * 2) + ACCEL_SEN_MIN;
		}
	}

	/**
	 * Only a positive answer is cached, so while no sensor is found each call queries the list
	 * again.
	 */
	public boolean isSupported() {
		if (!supported) {
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			supported = sensors.size() > 0;
		}
		return supported;
	}

	/**
	 * Stores the latest raw remapped reading as the zero-tilt position.
	 */
	public void calibrationAccelerometer() {
		accelXOffset = rawX;
		accelYOffset = rawY;
	}

	public void onSensorChanged(SensorEvent event) {
		if (running && supported) {
			float[] values = new float[3];
			// A new array is allocated on every event; index 2 holds z, which is copied but not
			// used here.
			canonicalOrientationToScreenOrientation(mScreenRotation,
					event.values, values);
			rawX = values[0];
			rawY = values[1];
			this.X = values[0];
			this.Y = values[1];

			// Correct for the zero tilt.
			X = X - accelXOffset;
			Y = Y - accelYOffset;

			// Apply a general scale depending on how far the calibration is tilted
			float differenceY, differenceX;
			// The sign of reading times offset shows whether the tilt is on the calibrated side.
			// That side is multiplied by 1+0.07*|offset| and the other side is divided by it. For
			// example, with an offset of 2 the scale is 1.14, so 1 becomes 1.14 and -1 becomes
			// about -0.877.
			differenceY = Y * accelYOffset;
			float scaleY = (float) (Math.abs(accelYOffset) * .07 + 1);

			differenceX = X * accelXOffset;
			float scaleX = (float) (Math.abs(accelXOffset) * .07 + 1);
			if (differenceY > 0) {
				Y = Y * scaleY;
			} else if (differenceY < 0) {
                Y = Y / scaleY;
			}
			if (differenceX > 0) {
				X = X * scaleX;
			} else if (differenceX < 0) {
                X = X / scaleX;
			}
			// X is negated only after scaling, because the scaling test uses the unnegated sign.
			X = -X;
			// Apply the "no movement" buffer
			// Buffer Y / X
			if ((Y < accelBuffer && Y > 0) || (Y > -accelBuffer && Y < 0)) {
				Y = 0;
			} else {
                // Values outside the dead zone are pulled toward zero by its width, so the output
                // stays continuous; for example, 0.5 becomes 0.37.
                Y = Y - accelBuffer * Math.signum(Y);
			}

			if ((X < accelBuffer && X > 0) || (X > -accelBuffer && X < 0)) {
				X = 0;
			} else {
                X = X - accelBuffer * Math.signum(X);
			}
			normalizeXY(accelSensitivity);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * The row is chosen by displayRotation, which must be 0..3. Each row holds the sign for x, the
	 * sign for y, the source index for x and the source index for y. For example, rotation 1 gives
	 * screenX = -canVec[1] and screenY = -canVec[0].
	 */
	static void canonicalOrientationToScreenOrientation(int displayRotation,
			float[] canVec, float[] screenVec) {

		int[][] transforms = {
                { 1, -1, 0, 1 },
                { -1, -1, 1, 0 },
                { -1, 1, 0, 1 },
                { 1, 1, 1, 0 } };

		int[] transform = transforms[displayRotation];
		screenVec[0] = transform[0] * canVec[transform[2]];
		screenVec[1] = transform[1] * canVec[transform[3]];
		screenVec[2] = canVec[2];
	}

	public void setScreenRotation(int rotation) {
		mScreenRotation = rotation;
	}


	/**
	 * True only when both raw axes are within plus or minus 7.8.
	 */
	public boolean isAngleGood() {
		return !(Math.abs(rawX) > BADANGLE || Math.abs(rawY) > BADANGLE);
	}

	/**
	 * Listeners are removed only when running is true, so calling this twice does no harm.
	 */
	public void unRegisterSensor() {
		if (running) {
			running = false;
			if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
		}
	}

	/**
	 * Registers the first accelerometer in the list at game rate, and running is set from whether
	 * registration succeeded.
	 */
	public void registerSensor() {
		if (!running) {
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (sensors.size() > 0) {
				mAccelerometer = sensors.get(0);
				running = sensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}
}
