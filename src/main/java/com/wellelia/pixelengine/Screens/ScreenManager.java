/*
 * Keeps screens in two linked lists, a transition layer and a UI layer, and drives them each
 * frame. Updates and back presses walk the transition layer first, then the UI layer, each from
 * root to end, and stop at the first blocking screen. Drawing walks the other way, end to root,
 * with the UI layer first, so transition screens are scheduled last. Adding a screen marks it
 * active and gives it one immediate update, and removing a screen marks it inactive.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Graphics.GameRenderer2;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class ScreenManager {
	public GameRenderer2 mRenderer;
	public boolean running = true;

    private BaseObjectLinkedList mUILayer = new BaseObjectLinkedList(10);
    private BaseObjectLinkedList mTransitionLayer = new BaseObjectLinkedList(10);

    public boolean doBackButton() {
        // Transition screens block input for their whole run, so no screen sees a back press while
        // one plays.
        if(InputSystem.isBlockInput()) {
            return false;
        }
        LinkedListNode lln = mTransitionLayer.getRoot();

        while (lln != null) {
            Screen screen = (Screen)lln.object;
            // The next node is read before calling into the screen, so the walk does not touch
            // this node after the screen's own code has run.
            lln = lln.Next;

            if (screen == null) {
                continue;
            }

            if (screen.doBackButton()) {
                return true;
            }

            // A blocking screen that did not handle the press swallows it, and later screens never
            // see it.
            if (screen.isBlocking()) {
                return false;
            }

        }


        lln = mUILayer.getRoot();

        while (lln != null) {
            Screen screen = (Screen)lln.object;
            lln = lln.Next;

            if (screen == null) {
                continue;
            }

            if (screen.doBackButton()) {
                return true;
            }

            if (screen.isBlocking()) {
                return false;
            }

        }

    return false;
    }


    /**
     * Returns the transition layer's root if that layer holds any screen, otherwise the UI layer's
     * root, or null when both layers are empty.
     */
    public Screen top(){

        Screen lastScreen = null;

        if(mTransitionLayer.getCount() > 0) {
            lastScreen = (Screen) mTransitionLayer.getRoot().object;
        } else if(mUILayer.getCount() > 0) {
            lastScreen = (Screen) mUILayer.getRoot().object;
        }

        return lastScreen;
    }

    public void update() {
        LinkedListNode lln = mTransitionLayer.getRoot();

        while (lln != null) {
            Screen screen = (Screen)lln.object;
            lln = lln.Next;
            screen.update();

            // Returning here also skips the whole UI layer, so a blocking transition screen
            // freezes every UI screen. Unlike the UI loop, this loop does not skip null entries.
            if (screen.isBlocking()) {
                return;
            }
        }


        lln = mUILayer.getRoot();

        while (lln != null) {
            Screen screen = (Screen)lln.object;
            lln = lln.Next;

            if (screen == null) {
                continue;
            }

            screen.update();

            if (screen.isBlocking()) {
                return;
            }


        }
    }

	public void scheduleForDraw() {
        LinkedListNode lln = mUILayer.getEndNode();
        while (lln != null) {
            Screen screen = (Screen)lln.object;
            lln = lln.Prev;
            if (screen != null) {
                screen.scheduleForDraw();
            }

        }

        lln = mTransitionLayer.getEndNode();
        while (lln != null) {
            Screen screen = (Screen)lln.object;
            lln = lln.Prev;
            if (screen != null) {
                screen.scheduleForDraw();
            }

        }


	}

    public Screen addToTransitionLayer(Screen screen) {
        if(screen == null) {
            return null;
        }

        // The flag is set even if the screen is already listed; find stops duplicates, and only a
        // new entry gets the immediate update.
        screen.setActive(true);

        if(mTransitionLayer.find(screen) == null) {
            mTransitionLayer.push(screen);
            screen.update();
        }

        return screen;
    }

    public Screen addToUILayer(Screen screen) {
        if(screen == null) {
            return null;
        }

        screen.setActive(true);

        if(mUILayer.find(screen) == null) {
            mUILayer.push(screen);
            screen.update();
        }

        return screen;
    }

    public void removeFromTransitionLayer(Screen screen) {
        screen.setActive(false);
        mTransitionLayer.remove(screen);
    }

    public void removeFromUILayer(Screen screen) {
        screen.setActive(false);
        mUILayer.remove(screen);
    }


    /**
     * Resets transition screens first, then UI screens, each from end back to root, with no null
     * check.
     */
    public void reset(){
        LinkedListNode lln = mTransitionLayer.getEndNode();
        while (lln != null) {
            Screen screen = (Screen)lln.object;
            lln = lln.Prev;
            screen.reset();
        }

        lln = mUILayer.getEndNode();
        while (lln != null) {
            Screen screen = (Screen)lln.object;
            lln = lln.Prev;
            screen.reset();
        }
    }
}
