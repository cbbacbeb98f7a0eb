/*
 * Turns raw touch events into queued per-frame input events. onTouchEvent gives pointer ids to
 * free TouchInput slots and forwards every MotionEvent to each slot. On each frame, update ages
 * and removes old events, then compares each slot's isDown with a buffered copy to queue Down, Up
 * or Move events that queryEvent can look up. The list walks go through
 * ObjectRegistry.inputSystem, so that must be this instance. Blocking and touch-up flags are
 * static.
 */
package com.wellelia.pixelengine.Input;

import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.LinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class InputSystem {

    public static final int MAXPOINTERS = 2;

    /**
     * update reads this many slots from both arrays, so a value above the pointerCount given to
     * init reaches past the slots init filled.
     */
    private static int maxPointers = MAXPOINTERS;

    private TFixedSizeArray<TouchInput> pointers;

    /**
     * Holds the isDown value each slot had on the previous update, which is used to detect press
     * and release edges.
     */
    private TFixedSizeArray<TouchInput> pointersBuffer;

    private static boolean isBlockInput;
    private static boolean hasTouchUp;

    /**
     * update ages events before adding new ones. With 2, an event queued in one update reaches
     * count 1 in the next update and is removed in the one after, so it stays visible for two
     * frames.
     */
    public static int CountToRemove = 2;

    public LinkedList<InputEvent> inputEvents;
    public TouchInput mBallControl = new TouchInput();

    public AccelerometerInput accelerometerInput;

    public InputSystem() {
        init(MAXPOINTERS);
        // The static block flag is cleared on every construction.
        isBlockInput = false;
    }

    public static void setBlockInput(boolean value) {
        isBlockInput = value;
    }

    public static boolean isBlockInput() {
        return isBlockInput;
    }

    public static void setMaxPointer(int maxPointer) {
        maxPointers = maxPointer;
    }

    /**
     * Both arrays are filled to capacity with new slots. This also creates the accelerometer from
     * ObjectRegistry.context and a new event list, replacing any earlier ones.
     */
    public void init(int pointerCount) {
        pointers = new TFixedSizeArray<TouchInput>(pointerCount);
        pointersBuffer = new TFixedSizeArray<TouchInput>(pointerCount);

        for (int i = 0; i < pointers.getCapacity(); i++) {
            pointers.add(new TouchInput());
            pointersBuffer.add(new TouchInput());
        }

        accelerometerInput = new AccelerometerInput(ObjectRegistry.context);
        inputEvents = new LinkedList<InputEvent>(256);
    }

    public void clearEvents() {
        LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
        LinkedListNode toRemove;
        while (walker != null) {
            toRemove = walker;
            // The next node is saved before the current one is removed, because removal may unlink
            // it.
            walker = walker.Next;
            inputEvents.remove(toRemove);
        }
    }

    public void incrementClear() {
    	// Clearing this flag here means isScreenTouched reports only touch-ups from the current
    	// update.
    	hasTouchUp = false;
        LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents
                .getRoot();
        LinkedListNode toRemove;
        InputEvent key;
        while (walker != null) {
            toRemove = walker;
            walker = walker.Next;
            key = (InputEvent) toRemove.object;
            key.updateCount++;
            if (key.updateCount >= CountToRemove) {
                inputEvents.remove(toRemove);
            }
        }
    }

    /**
     * Returns the first event of that type in list order without removing it, or null if there is
     * none.
     */
    public InputEvent queryEvent(InputEvent.InputEventType type) {
        LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents
                .getRoot();
        InputEvent toRet;
        while (walker != null) {
            toRet = (InputEvent) walker.object;
            walker = walker.Next;
            if (toRet.type == type) {
                return toRet;
            }
        }
        return null;
    }

    public void update() {
        Object[] p = pointers.getArray();
        Object[] pBuffer = pointersBuffer.getArray();
        InputEventPointer pEvent;
        // Events are aged before new ones are added, so events queued in this frame start at zero.
        incrementClear();
        for (int i = 0; i < maxPointers; i++) {
            TouchInput pntr = (TouchInput) p[i];
            TouchInput pntrBuffer = (TouchInput) pBuffer[i];
            //Collected Input REALY need to refactor
            if (pntr.isDown ^ pntrBuffer.isDown) {
                pntrBuffer.isDown = pntr.isDown;
                if (pntr.isDown) {
                    pEvent = new InputEventPointer();
                    pEvent.down.setVector(pntr);
                    pEvent.origin.setVector(pntr);
                    pEvent.state = InputEventPointer.InputState.DownEvent;
                    pEvent.updateCount = 0;
                    inputEvents.add(pEvent);
                } else {
                    // On release, origin comes from where the pointer started and up is its
                    // current position. Blocked input never sets the touch-up flag.
                    pEvent = new InputEventPointer();
                    pEvent.origin.setVector(pntr.originX, pntr.originY);
                    pEvent.up.setVector(pntr);
                    pEvent.state = InputEventPointer.InputState.UpEvent;
                    pEvent.updateCount = 0;
                    inputEvents.add(pEvent);
                    if(!isBlockInput) {
                    	hasTouchUp = true;
                    }
                }
            } else if (pntr.isDown) {
                // A held pointer queues a Move event on every update, even if it did not move.
                pEvent = new InputEventPointer();
                pEvent.origin.setVector(pntr.originX, pntr.originY);
                pEvent.down.setVector(pntr);
                pEvent.state = InputEventPointer.InputState.MoveEvent;
                pEvent.updateCount = 0;
                inputEvents.add(pEvent);
            }
        }

    }
    
    public static boolean isScreenTouched() {
    	return hasTouchUp;
    }

    public void resetPointers() {
        int count = pointers.getCapacity();
        Object[] p = pointers.getArray();
        TouchInput touch;
        for (int i = 0; i < count; i++) {
            touch = (TouchInput) p[i];
            touch.reset();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean wasHandled = false;
        // When input is blocked, the event is not forwarded and false is returned, so the slots
        // keep their previous state.
        if (!isBlockInput) {
            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            Object[] p = pointers.getArray();
            if (actionCode == MotionEvent.ACTION_DOWN
                    || actionCode == MotionEvent.ACTION_POINTER_DOWN) {
                int index;
                if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
                    // For a secondary pointer, the index comes from the action bits, and the id is
                    // read at that index.
                    index = event.getPointerId(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                } else {
                    index = event.getPointerId(0);
                }

                // The id goes to the first slot that is not down, and if every slot is down no
                // slot gets it.
                for (Object t : p) {
                    TouchInput touch = ((TouchInput) t);
                    if (!touch.isDown) {
                        touch.setPointerID(index);
                        break;
                    }
                }
            }
            // Every slot receives the event, not only the slot just given an id.
            for (Object t : p) {
                TouchInput touch = ((TouchInput) t);
                touch.onTouchEvent(event);
            }
            wasHandled = true;
        }
        return wasHandled;
    }

    public void setScreenRotation(int rotation) {
        accelerometerInput.setScreenRotation(rotation);
    }

}
