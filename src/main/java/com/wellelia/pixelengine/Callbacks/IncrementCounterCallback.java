/*
 * Callback that counts how many times it has fired, in a public counter that starts at zero.
 */
package com.wellelia.pixelengine.Callbacks;

public class IncrementCounterCallback extends GenericCallback {

	public int counter = 0;

	@Override
	public void doCallback() {
		counter++;		
	}

}
