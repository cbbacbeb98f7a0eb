/*
 * Scrolls a column or row of drawable items by touch. Items are kept in a private linked list and
 * also passed to the parent add and remove, laid out edge to edge with a fixed gap, and moved
 * together by shifting every item's position by the same amount. Each update consumes pointer
 * events whose origin lies on the list: a down event records the gesture start, drag events shift
 * the items (clamped to the snap positions unless end snapping is on), and an up event either
 * steps to the neighbouring item, starts a decaying velocity, or just arms snapping. On frames
 * without a drag, items ease toward the current item, a requested item or the end bounds, a
 * quarter of the remaining gap per timer50 tick, and jump the last stretch under 10 units. The
 * current item is held as a list node, and changing it fires the callback when selection is
 * enabled.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector2;

/**
 * Position the list before adding items: the first item is placed relative to the list position,
 * and each later item is placed relative to its predecessor.
 */
public class SliderList extends UIObject {
    /**
     * Invoked by setCurrentIndex after the current node changes; add sets it to null for a moment
     * so the automatic first selection stays silent.
     */
    public GenericCallback mCallBack;
    /**
     * Node (not an integer index) of the item the list snaps to; null when the list is empty,
     * after clear, or after that item was removed.
     */
    private LinkedListNode mCurrentIndex;
    /**
     * Target node set by gotoObject; update only eases toward it while enableSnapToIndex is off,
     * and drops it once it is reached.
     */
    private LinkedListNode mGotoNode;

    /**
     * Distance along the scroll axis from the list position to the first item, used when the first
     * item is added or when the list is laid out again while empty.
     */
    public float initialOffset = 0;
    public float opacityDist = ObjectRegistry.contextParameters.halfViewHeight / ObjectRegistry.contextParameters.gameScale + 64;
    public float dragScale = 1f;
    public float spacing = 20;

    /**
     * Items in display order: the root is the first (top or leftmost) item, and each next item
     * lies further down or to the right.
     */
    private BaseObjectLinkedList mList = new BaseObjectLinkedList(128);

    /**
     * Measures how long the current flick segment has lasted; it restarts on touch down, on
     * release and on slow stretches of a drag.
     */
    private Timer mTouchDownTimer = new Timer();
    public BaseObject selectedItem = null;
    /**
     * Per-frame displacement added to every item while enableVelocity is on; it decays in update.
     */
    private Vector2 mVelocity = new Vector2();
    /**
     * speedMulti turns flick speed into velocity and speedMax caps its size: a speed of 0.5 gives
     * 50, while a speed of 1.0 would give 100 and is capped to 70.
     */
    public float speedMulti = 100f;
    public float speedMax = 70f;

    public float moveBuffer = 20f * ObjectRegistry.contextParameters.gameScale;  //minimum move distance for a flick

    public boolean isVerticalList = true;

    public boolean enableVelocity;
    public boolean enableFlickNext = true;
    public boolean enableCurrentIndexSelection = true;
    /**
     * When true, update always eases toward the current node after input. When false, it eases
     * toward a gotoObject target or, with enableSnapToEnds, back inside the end bounds.
     */
    public boolean enableSnapToIndex = true;
    public boolean enableCallbackOnCurrentIndexChange = false;
    /**
     * Also lifts the drag clamping in updateItemPositions, so items can be dragged past the snap
     * positions and are brought back by snapToEnds afterwards.
     */
    public boolean enableSnapToEnds = false;

    /**
     * Set when the finger lifts, and cleared by snapToEnds once an end snap reports arrival.
     */
    private boolean doSnapToEnd = false;
    /**
     * Set while the last item is being snapped back horizontally, so the start branch of
     * snapToEnds is skipped until the next touch down.
     */
    private boolean goingRight = false;

    /**
     * Bound for the first item. From add it lies 5% inside the top and left edges of the in-game
     * view, inset by the first item's half size.
     */
    public Vector2 startSnapPosition = new Vector2();
    /**
     * Bound for the last item, 5% inside the bottom and right edges. repositionObjects recomputes
     * its Y from the item stack.
     */
    public Vector2 endSnapPosition = new Vector2();

    /**
     * Makes sure ButtonUI items are reset only once per gesture after a drag leaves the 10-unit
     * dead zone.
     */
    private boolean buttonReset = false;

    /**
     * mOriginPoint is where the finger went down and serves as the dead-zone reference. mMovingPos
     * is the last drag point applied to the items, mFlickPos the start of the segment measured for
     * flick speed, and temp the last sample taken on a timer275 tick.
     */
    private Vector2 mOriginPoint = new Vector2();
    private Vector2 mMovingPos = new Vector2();
    private Vector2 mFlickPos = new Vector2();
    private Vector2 temp = new Vector2();

    public void setCallback(GenericCallback callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Walks from the root counting nodes, so the cost grows with the index. Returns null for a
     * negative or too large index and for an empty list.
     */
    public DrawableObject get(int theIndex)
    {
        LinkedListNode workingObj = mList.getRoot();
        int index = 0;

        DrawableObject theObjectAt = null;

        while (workingObj != null)
        {
            theObjectAt = (DrawableObject)workingObj.object;

            if (index == theIndex)
            {
                return theObjectAt;
            }

            workingObj = workingObj.Next;
            index++;
        }

        return null;
    }

    /**
     * Inserts at a list position, then lays every item out again starting from the coordinate the
     * old first item had. The list therefore stays where it was scrolled to instead of jumping
     * back to the initial offset.
     */
    public void addAtIndex(int theIndex, DrawableObject toAdd)
    {
        // Start used when the list is empty: the list position plus initialOffset on the scroll
        // axis.
        float tempY = (isVerticalList ? position.Y : position.X) + initialOffset;

        LinkedListNode workingObj = mList.getRoot();

        if (workingObj != null)
        {
            DrawableObject prevObj = (DrawableObject)workingObj.object;
            tempY = isVerticalList ? prevObj.position.Y : prevObj.position.X;
        }

        // The item goes both into the ordered list used for layout and scrolling and through the
        // parent's add.
        mList.addAtIndex(theIndex, toAdd);

        super.add(toAdd);

        //now re-do the positions
        repositionObjects(tempY);
    }

    /**
     * Removes an item and lays out the rest from the first item's current coordinate; if the first
     * item itself is removed, its successor takes that coordinate.
     */
    public void removeObject(DrawableObject obj)
    {
        float tempY = (isVerticalList ? position.Y : position.X) + initialOffset;

        LinkedListNode workingObj = mList.getRoot();

        if (workingObj != null)
        {
            DrawableObject prevObj = (DrawableObject)workingObj.object;
            tempY = isVerticalList ? prevObj.position.Y : prevObj.position.X;
        }

        // Node references to the removed item are cleared before removal, so neither snapping nor
        // getCurrentIndex uses a node that has left the list. mCurrentIndex then stays null until
        // add or updateCurrentIndex sets it again.
        if (mCurrentIndex != null && mCurrentIndex.object == obj)
        {
            mCurrentIndex = null;
        }
        if (mGotoNode != null && mGotoNode.object == obj)
        {
            mGotoNode = null;
        }

        mList.remove(obj);

        super.remove(obj);

        //now re-do the positions
        repositionObjects(tempY);
    }

    /**
     * Appends after the last item, placed relative to that item's current position rather than the
     * list origin, so appending to a scrolled list continues the spacing chain.
     */
    @Override
    public void add(DrawableObject toAdd)
    {
        LinkedListNode workingObj = mList.getEndNode();

        if (workingObj != null)
        {
            DrawableObject prevObj = (DrawableObject)workingObj.object;
            float tempSpacingX = 0;
            float tempSpacingY = 0;

            if (isVerticalList)
            {
                // Vertical lists grow downward, with centres both half heights plus spacing apart:
                // half heights 30 and 20 with spacing 20 put the new item 70 below the last one.
                tempSpacingY = -(prevObj.getScaledHalfHeight() + toAdd.getScaledHalfHeight() + spacing);
            }
            else
            {
                // Horizontal lists grow to the right by the same rule, using half widths.
                tempSpacingX = prevObj.getScaledHalfWidth() + toAdd.getScaledHalfWidth() + spacing;
            }

            toAdd.setPosition(prevObj.position.X + tempSpacingX, prevObj.position.Y + tempSpacingY);


        }
        else
        {
            float tempSpacingX = 0;
            float tempSpacingY = 0;

            if (isVerticalList)
            {
                tempSpacingY = initialOffset;
            }
            else
            {
                tempSpacingX = initialOffset;
            }


            toAdd.setPosition(position.X + tempSpacingX, position.Y  + tempSpacingY);

            endSnapPosition.Y = toAdd.position.Y;
            endSnapPosition.X = toAdd.position.X;
            // The first item sets both snap bounds. With a half view height of 100 and an item
            // half height of 10, start Y is 95 - 10 = 85 and end Y is -95 + 10 = -85.
            startSnapPosition.Y = ObjectRegistry.contextParameters.halfViewHeightInGame * 0.95f - toAdd.getScaledHalfHeight();
            startSnapPosition.X = -ObjectRegistry.contextParameters.halfViewWidthInGame * 0.95f + toAdd.getScaledHalfWidth();
            endSnapPosition.Y = -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.95f + toAdd.getScaledHalfHeight();
            endSnapPosition.X = ObjectRegistry.contextParameters.halfViewWidthInGame * 0.95f - toAdd.getScaledHalfWidth();
        }

        mList.add(toAdd);

        super.add(toAdd);

        //and now, if there is no current index set it. Callback is disabled here.
        if (mCurrentIndex==null)
        {
            // With no current node, the first item is selected. The callback is restored
            // afterwards, so it does not fire for this automatic selection.
            GenericCallback tempCallBack = mCallBack;

            mCallBack = null;
            setCurrentIndex(mList.getRoot());
            mCallBack = tempCallBack;
        }
    }

    /**
     * Lays out every item from a start coordinate on the scroll axis, using the list position on
     * the other axis and the same centre-to-centre rule as add, and recomputes endSnapPosition.Y
     * while doing so.
     */
    private void repositionObjects(float setY)
    {
        LinkedListNode workingObj = mList.getRoot();

        if (workingObj == null)
        {
            return;
        }

        DrawableObject prevObj = (DrawableObject)workingObj.object;

        if (isVerticalList)
            prevObj.setPosition(position.X, setY);
        else
            prevObj.setPosition(setY, position.Y);
        // endSnapPosition.Y starts at the first item. Each candidate is the last kept value minus
        // the step between the current pair, and it is kept only while above -0.8 of the half view
        // height. With a half view height of 100, the root at 50 and steps of 70, -20 is kept and
        // -90 is not, so the bound stays at -20.
        endSnapPosition.Y = prevObj.position.Y;

        for (workingObj = workingObj.Next; workingObj!=null; workingObj = workingObj.Next)
        {
            DrawableObject toAdd = (DrawableObject)workingObj.object;

            if (isVerticalList)
                toAdd.setPosition(position.X, prevObj.position.Y - (prevObj.getScaledHalfHeight() + toAdd.getScaledHalfHeight()+spacing));
            else
                toAdd.setPosition(prevObj.position.X + prevObj.getScaledHalfWidth() + toAdd.getScaledHalfWidth() + spacing, position.Y);

            float tempYEndPos = endSnapPosition.Y - (prevObj.getScaledHalfHeight() + toAdd.getScaledHalfHeight()+spacing);

            prevObj = toAdd;

            if (tempYEndPos > -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.8f)
            {
                endSnapPosition.Y = tempYEndPos;
            }
        }
    }

    public int findIndexOf(Object object) {
        return mList.findIndexOf(object);
    }

    /**
     * Gives -1 when no item is current; otherwise it searches the list for the current item's
     * index.
     */
    public int getCurrentIndex() {
        return mCurrentIndex == null ? -1 : mList.findIndexOf(mCurrentIndex.object);
    }

    public int getCount() {
        return mList.getCount();
    }

    /**
     * Looks up the node and applies one easing step at once; update carries the easing on only
     * while enableSnapToIndex is off. If the lookup yields null, snapToObj reports it as reached
     * and nothing moves.
     */
    public void gotoObject(Object object)
    {
        mGotoNode = mList.getObjectNode(object);

        snapToObj(mGotoNode);
    }

    /**
     * Eases the given item toward the list position on the scroll axis by shifting all items
     * equally. Within 10 units it jumps the remaining distance and returns true; otherwise it
     * closes a quarter of the gap, and only on frames where timer50 reports time up. A gap of 80
     * goes 60, 45, 33.75, 25.3, 19, 14.2, 10.7, about 8, then closes in one jump. A null node
     * returns true.
     */
    public boolean snapToObj(LinkedListNode toObj)
    {
        boolean reachedDes = false;

        if (toObj==null)
        {
            reachedDes = true;
        }
        else
        {

            DrawableObject workingObj = (DrawableObject)toObj.object;

            float incrementY = 0;
            float incrementX = 0;

            if (workingObj!=null)
            {
                float YDist = position.Y - workingObj.position.Y;
                float XDist = position.X - workingObj.position.X;
                if (isVerticalList && Math.abs(YDist) < 10)
                {
                    reachedDes = true;
                    incrementY = YDist;
                }
                else if (isVerticalList && ObjectRegistry.timeSystem.timer50.isTimeUp())
                {
                    incrementY = YDist / 4f;
                }

                if (!isVerticalList && Math.abs(XDist) < 10)
                {
                    reachedDes = true;
                    incrementX = XDist;
                }
                else if (!isVerticalList && ObjectRegistry.timeSystem.timer50.isTimeUp())
                {
                    incrementX = XDist / 4f;
                }
            }

            // The walk is skipped on frames with neither a timer50 tick nor a final jump.
            if (incrementX != 0 || incrementY != 0)
            {
                for (LinkedListNode walker = mList.getRoot(); walker != null; walker = walker.Next)
                {
                    DrawableObject workingObj1 = (DrawableObject)walker.object;
                    workingObj1.setPosition(workingObj1.position.X + incrementX, workingObj1.position.Y + incrementY);
                }
            }

        }

        return reachedDes;
    }

    /**
     * Same easing as snapToObj, but toward startSnapPosition; snapToEnds uses it to bring the
     * first item back to the start bound.
     */
    public boolean snapToStart(LinkedListNode toObj)
    {
        boolean reachedDes = false;

        if (toObj==null)
        {
            reachedDes = true;
        }
        else
        {

            DrawableObject workingObj = (DrawableObject)toObj.object;

            float incrementY = 0;
            float incrementX = 0;

            if (workingObj!=null)
            {
                float YDist = startSnapPosition.Y - workingObj.position.Y;
                float XDist = startSnapPosition.X - workingObj.position.X;

                if (isVerticalList && Math.abs(YDist) < 10)
                {
                    reachedDes = true;
                    incrementY = YDist;
                }
                else if (isVerticalList && ObjectRegistry.timeSystem.timer50.isTimeUp())
                {
                    incrementY = YDist / 4f;
                }

                if (!isVerticalList && Math.abs(XDist) < 10)
                {
                    reachedDes = true;
                    incrementX = XDist;
                }
                else if (!isVerticalList && ObjectRegistry.timeSystem.timer50.isTimeUp())
                {
                    incrementX = XDist / 4f;
                }
            }

            if (incrementX != 0 || incrementY != 0)
            {
                for (LinkedListNode walker = mList.getRoot(); walker != null; walker = walker.Next)
                {
                    DrawableObject workingObj1 = (DrawableObject)walker.object;
                    workingObj1.setPosition(workingObj1.position.X + incrementX, workingObj1.position.Y + incrementY);
                }
            }

        }

        return reachedDes;
    }

    /**
     * Same easing again, toward endSnapPosition; snapToEnds uses it to bring the last item back to
     * the end bound.
     */
    public boolean snapToObjEnd(LinkedListNode toObj)
    {
        boolean reachedDes = false;

        if (toObj==null)
        {
            reachedDes = true;
        }
        else
        {
            DrawableObject workingObj = (DrawableObject)toObj.object;

            float incrementY = 0;
            float incrementX = 0;

            if (workingObj!=null)
            {
                float YDist = endSnapPosition.Y - workingObj.position.Y;
                float XDist = endSnapPosition.X - workingObj.position.X;
                if (isVerticalList && Math.abs(YDist) < 10)
                {
                    reachedDes = true;
                    incrementY = YDist;
                }

                else if (isVerticalList)
                {
                    if (ObjectRegistry.timeSystem.timer50.isTimeUp())
                    {
                        incrementY = YDist / 4f;
                    }
                }

                if (!isVerticalList && Math.abs(XDist) < 10)
                {
                    reachedDes = true;
                    incrementX = XDist;
                }
                else if (!isVerticalList && ObjectRegistry.timeSystem.timer50.isTimeUp())
                {
                    incrementX = XDist / 4f;
                }
            }

            if (incrementX != 0 || incrementY != 0)
            {
                for (LinkedListNode walker = mList.getRoot(); walker != null; walker = walker.Next)
                {
                    DrawableObject workingObj1 = (DrawableObject)walker.object;
                    workingObj1.setPosition(workingObj1.position.X + incrementX, workingObj1.position.Y + incrementY);
                }
            }
        }

        return reachedDes;
    }

    /**
     * Picks the item whose centre is nearest the list position on the scroll axis, and the strict
     * comparison keeps the earlier item on a tie. Returns true only when this changes the current
     * node, in which case setCurrentIndex fires the callback. An empty list yields null, which
     * clears a non-null current node.
     */
    public boolean updateCurrentIndex()
    {
        float tempDist = Float.MAX_VALUE;

        LinkedListNode tempIndex = null;

        for (LinkedListNode walker = mList.getRoot(); walker != null; walker = walker.Next)
        {
            DrawableObject workingObj = (DrawableObject)walker.object;

            float tempDistY = Math.abs(workingObj.position.Y - position.Y);
            float tempDistX = Math.abs(workingObj.position.X - position.X);

            if (isVerticalList && tempDistY < tempDist)
            {
                tempDist = tempDistY;
                tempIndex = walker;
            }
            else if (!isVerticalList && tempDistX < tempDist)
            {
                tempDist = tempDistX;
                tempIndex = walker;
            }
        }

        boolean retVal = false;

        if (tempIndex != mCurrentIndex)
        {
            setCurrentIndex(tempIndex);
            retVal = true;
        }

        return retVal;
    }

    /**
     * The node is stored either way; the callback fires only when enableCurrentIndexSelection is
     * on and a callback is set.
     */
    private void setCurrentIndex(LinkedListNode theIndex)
    {
        mCurrentIndex = theIndex;

        if (enableCurrentIndexSelection && mCallBack!=null)
        {
            mCallBack.doCallback();
        }
    }

    /**
     * Moves all items by the finger's motion since the last applied point, divided by the camera
     * GameScale and multiplied by dragScale: 30 screen units at GameScale 2 and dragScale 1 move
     * the items 15. Nothing moves until the finger is more than 10 units from where it went down.
     * mMovingPos only advances past that point, so the first applied step includes everything
     * gathered inside the dead zone.
     */
    public void updateItemPositions(InputEventPointer pointer)
    {
        float tempYDist = pointer.down.Y - mOriginPoint.Y;
        float tempXDist = pointer.down.X - mOriginPoint.X;

        LinkedListNode rootList = mList.getRoot();
        LinkedListNode endList = mList.getEndNode();

        float originalDist = 0;

        float incrementY = 0;
        float incrementX = 0;

        //since up / down and left / right scroll list are effectively the same (mostly)
        //and this is already set up for up / down testing I just switch the distance and increment variables based on scroll type
        if (isVerticalList)
        {
            originalDist = tempYDist; //use for deadzone
            incrementY = pointer.down.Y - mMovingPos.Y;
        }
        else
        {
            originalDist = tempXDist; //use for deadzone
            incrementX = pointer.down.X - mMovingPos.X;
        }

        //only scroll if the finger has moved beyond 10.
        if (Math.abs(originalDist) > 10)
        {
            mMovingPos.Y = pointer.down.Y;
            mMovingPos.X = pointer.down.X;

            float actualIncrY = 0;
            float actualIncrX = 0;

            if (incrementY!=0)
            {
                actualIncrY = (incrementY / ObjectRegistry.camera.GameScale) * dragScale;

                // Unless end snapping is on, the drag is clamped at the bounds. Moving up is
                // limited by how far the last item lies below endSnapPosition.Y: with the last
                // item at -300 and the bound at -280, a step of 50 is cut to 20. At or above the
                // bound the step is zero.
                if (!enableSnapToEnds)
                {
                    if (incrementY > 0)
                    {
                        DrawableObject leadingObj = (DrawableObject)endList.object;
                        float diff = endSnapPosition.Y - leadingObj.position.Y;
                        if (diff > 0)
                        {
                            if (actualIncrY > diff)
                            {
                                actualIncrY = diff;
                            }
                        }
                        else
                        {
                            actualIncrY = 0;
                        }
                    }
                    else
                    {
                        // Moving down is limited in the same way by the first item reaching
                        // startSnapPosition.Y.
                        DrawableObject leadingObj = (DrawableObject)rootList.object;
                        float diff = startSnapPosition.Y - leadingObj.position.Y;
                        if (diff < 0)
                        {
                            if (actualIncrY < diff)
                            {
                                actualIncrY = diff;
                            }
                        }
                        else
                        {
                            actualIncrY = 0;
                        }
                    }
                }
            }

            if (incrementX!=0)
            {
                actualIncrX = (incrementX / ObjectRegistry.camera.GameScale) * dragScale;

                if (!enableSnapToEnds)
                {
                    // Horizontally, moving right is limited by the first item reaching
                    // startSnapPosition.X, and moving left by the last item reaching
                    // endSnapPosition.X.
                    if (incrementX > 0)
                    {
                        DrawableObject leadingObj = (DrawableObject)rootList.object;
                        float diff = startSnapPosition.X - leadingObj.position.X;
                        if (diff > 0)
                        {
                            if (actualIncrX > diff)
                            {
                                actualIncrX = diff;
                            }
                        }
                        else
                        {
                            actualIncrX = 0;
                        }
                    }
                    else
                    {
                        DrawableObject leadingObj = (DrawableObject)endList.object;
                        float diff = endSnapPosition.X - leadingObj.position.X;
                        if (diff < 0)
                        {
                            if (actualIncrX < diff)
                            {
                                actualIncrX = diff;
                            }
                        }
                        else
                        {
                            actualIncrX = 0;
                        }
                    }
                }
            }

            // Every item shifts by the same amount, so the spacing between items is kept.
            for (LinkedListNode walker = mList.getRoot(); walker != null; walker = walker.Next)
            {
                DrawableObject workingObj = (DrawableObject)walker.object;

                workingObj.setPosition(workingObj.position.X + actualIncrX, workingObj.position.Y + actualIncrY);
            }
        }
    }

    /**
     * Input comes first so that a drag this frame suppresses snapping. Velocity is applied after
     * snapping, so both can move the items in one frame.
     */
    @Override
    public void update() {
        mEffectManager.update();
        super.updateRenderElement();

        boolean touchControlEngaged = false;

        LinkedListNode walker;

        // walker is advanced before the current node may be removed from the shared input queue,
        // so removal does not cut the walk short.
        for (walker = ObjectRegistry.inputSystem.inputEvents.getRoot(); walker != null; )
        {
            LinkedListNode tempNode = walker;
            walker = walker.Next;

            if (tempNode.object instanceof InputEventPointer) {
                InputEventPointer pointer = (InputEventPointer) tempNode.object;

                // The event's origin is tested even for drags, so a drag that started on the list
                // keeps scrolling after the finger leaves the list area.
                if (pointIntersection(pointer.origin.X, pointer.origin.Y)) {

                    // Finger up: refresh ButtonUI items, arm end snapping, consume the event, then
                    // measure the flick from mFlickPos.
                    if (pointer.state == InputEventPointer.InputState.UpEvent) {

                        for (LinkedListNode item = mList.getRoot(); item != null;item = item.Next)
                        {
                            if (item.object instanceof ButtonUI)
                            {
                                ButtonUI obj=(ButtonUI)item.object;
                                obj.update();
                            }
                        }

                        buttonReset = false;

                        doSnapToEnd = true;

                        //we now have a finger position and we should figure out the time
                        ObjectRegistry.inputSystem.inputEvents.remove(tempNode);

                        float actualIncrY = pointer.up.Y - mFlickPos.Y;
                        float actualIncrX = pointer.up.X - mFlickPos.X;
                        // Adding 1 keeps the division defined when no time has elapsed. Moving 120
                        // units with 199 elapsed gives a speed of 120 / 200 = 0.6.
                        float timeElapsed = mTouchDownTimer.getElapsed() + 1;

                        float newSpeedY = 0;
                        float newSpeedX = 0;

                        if (isVerticalList)
                        {
                            newSpeedY = Math.abs(actualIncrY / timeElapsed);
                        }
                        else
                        {
                            newSpeedX = Math.abs(actualIncrX / timeElapsed);
                        }

                        // updateCurrentIndex runs first and may change the current item itself;
                        // the flick step is tried only when it did not. A flick needs a speed
                        // above 0.25, under 300 elapsed and movement beyond moveBuffer on either
                        // axis. A positive delta steps to the next node and a negative one to the
                        // previous, and there is no step past either end. This branch always ends
                        // with continue, so no velocity is set and the timer and flick position
                        // are left as they are.
                        if (!updateCurrentIndex() && enableFlickNext && mCurrentIndex!=null)
                        {
                            if ((newSpeedX > 0.25 || newSpeedY > 0.25) && timeElapsed < 300)
                            {
                                if ((Math.abs(actualIncrY) > moveBuffer || Math.abs(actualIncrX) > moveBuffer))
                                {
                                    if ( (actualIncrY > 0 || actualIncrX > 0) && mCurrentIndex.Next != null)
                                    {
                                        setCurrentIndex(mCurrentIndex.Next);
                                    }
                                    else if ((actualIncrY < 0 || actualIncrX < 0) && mCurrentIndex.Prev != null)
                                    {
                                        setCurrentIndex(mCurrentIndex.Prev);
                                    }
                                }
                            }

                            continue;
                        }

                        //velocity only gets applied when flicking to the next / prev object is not in play
                        if (enableVelocity)
                        {
                            // Velocity needs a speed of at least 0.1. Its size is speedMulti times
                            // the speed, capped at speedMax, and its sign follows the move
                            // direction.
                            if (newSpeedY >= 0.1f)
                            {
                                mVelocity.Y = Math.min((speedMulti * newSpeedY), speedMax) *  Math.signum(actualIncrY);
                            }

                            if (newSpeedX >= 0.1f)
                            {
                                mVelocity.X = Math.min((speedMulti * newSpeedX), speedMax) *  Math.signum(actualIncrX);
                            }
                        }
                        else
                        {
                            mVelocity.Y = 0;
                            mVelocity.X = 0;
                        }

                        // Restarts the measurement from this release point.
                        mTouchDownTimer.reset();

                        mFlickPos.Y = pointer.up.Y;
                        mFlickPos.X = pointer.up.X;
                    } else if (pointer.state == InputEventPointer.InputState.DownEvent) {

                        // Finger down: every reference point starts at the touch origin, and the
                        // timer and velocity restart, so a running fling stops at once.
                        mMovingPos.Y = pointer.origin.Y;
                        mMovingPos.X = pointer.origin.X;
                        mOriginPoint.Y = pointer.origin.Y;
                        mOriginPoint.X = pointer.origin.X;

                        mFlickPos.Y = pointer.origin.Y;
                        mFlickPos.X = pointer.origin.X;

                        mTouchDownTimer.reset();
                        mVelocity.Y = 0;
                        mVelocity.X = 0;

                        for (LinkedListNode item = mList.getRoot(); item != null; item = item.Next)
                        {
                            if (item.object instanceof ButtonUI)
                            {
                                ButtonUI obj=(ButtonUI)item.object;
                                obj.update();
                            }
                        }

                        buttonReset = false;

                        // A new gesture lets snapToEnds use its horizontal start branch again.
                        goingRight = false;

                        ObjectRegistry.inputSystem.inputEvents.remove(tempNode);
                    } else {
                        //this is a drag event so update the scroll.
                        touchControlEngaged = true;

                        mTouchDownTimer.update();

                        updateItemPositions(pointer);

                        // On each timer275 tick, the drag is compared with the previous sample. If
                        // the finger moved under 90 units since then, the flick baseline moves
                        // here and the timer restarts, so a slow drag that ends in a fast release
                        // is judged by the fast part only.
                        if (ObjectRegistry.timeSystem.timer275.isTimeUp())
                        {
                            float actualIncrY = pointer.down.Y - temp.Y;
                            float actualIncrX = pointer.down.X - temp.X;

                            temp.Y = pointer.down.Y;
                            temp.X = pointer.down.X;


                            if (isVerticalList && Math.abs(actualIncrY) < 90)
                            {
                                mTouchDownTimer.reset();
                                mFlickPos.Y = pointer.down.Y;
                                mFlickPos.X = pointer.down.X;
                            }
                            else if (!isVerticalList && Math.abs(actualIncrX) < 90)
                            {
                                mTouchDownTimer.reset();
                                mFlickPos.Y = pointer.down.Y;
                                mFlickPos.X = pointer.down.X;
                            }

                        }

                        ObjectRegistry.inputSystem.inputEvents.remove(tempNode);

                        // Once the drag leaves the 10-unit dead zone, every ButtonUI item is
                        // reset, once per gesture through buttonReset.
                        if ((isVerticalList && Math.abs(mOriginPoint.Y - pointer.down.Y) > 10) || (!isVerticalList && Math.abs(mOriginPoint.X - pointer.down.X) > 10))
                        {
                            if (buttonReset == false)
                            {

                                for (LinkedListNode item = mList.getRoot(); item != null;item = item.Next)
                                {
                                    if (item.object instanceof ButtonUI)
                                    {
                                        ButtonUI obj=(ButtonUI)item.object;
                                        obj.reset();
                                    }
                                }
                                buttonReset = true;
                            }
                        }
                    }
                }
            }
        }

        // Snapping runs only on frames without a drag event, so it never moves items while the
        // finger is dragging them.
        if (!touchControlEngaged)
        {
            if (enableSnapToIndex)
            {
                //now handle snapping back
                snapToObj(mCurrentIndex);
            }
            else
            {
                if (mGotoNode != null)
                {
                    // mGotoNode is dropped once snapToObj reports arrival.
                    if (snapToObj(mGotoNode))
                        mGotoNode = null;
                }
                else if (doSnapToEnd && enableSnapToEnds)
                {
                    snapToEnds();
                }
            }


        }

        // A non-zero velocity moves every item each frame, on top of any snapping above.
        for (walker = mList.getRoot(); walker != null; walker = walker.Next)
        {
            DrawableObject workingObj = (DrawableObject)walker.object;

            if (enableVelocity && (mVelocity.Y != 0 || mVelocity.X != 0))
            {
                workingObj.setPosition(workingObj.position.X + mVelocity.X, workingObj.position.Y + mVelocity.Y);
            }
        }

        // Decay happens only on timer50 ticks. Each tick multiplies both components by 0.7, and
        // both are zeroed once the scroll-axis one is below 0.5, so a top speed of 70 stops after
        // 14 ticks.
        if (enableVelocity && (mVelocity.Y != 0 || mVelocity.X != 0) && ObjectRegistry.timeSystem.timer50.isTimeUp())
        {
            mVelocity.Y *= 0.7f;
            mVelocity.X *= 0.7f;



            if ((isVerticalList && Math.abs(mVelocity.Y) < 0.5) || (!isVerticalList && Math.abs(mVelocity.X) < 0.5))
            {
                mVelocity.Y = 0;
                mVelocity.X = 0;
            }
        }
    }

    /**
     * Brings the list back inside its bounds after a release when end snapping is on. It checks
     * the first item past the start bound, then the last item past the end bound. The matching end
     * becomes the current node, velocity on that axis is zeroed, and doSnapToEnd stays true until
     * that snap reports arrival. With nothing out of bounds, nothing changes.
     */
    public void snapToEnds()
    {
        boolean retVal = false;

        LinkedListNode rootList = mList.getRoot();
        LinkedListNode endList = mList.getEndNode();

        if (rootList != null && endList != null)
        {
            if (isVerticalList && ((DrawableObject)rootList.object).position.Y > startSnapPosition.Y)
            {
                mCurrentIndex = rootList;
                mVelocity.Y = 0;

                doSnapToEnd = !snapToStart(mCurrentIndex);
            }
            else if (isVerticalList && ((DrawableObject)endList.object).position.Y < endSnapPosition.Y)
            {
                mCurrentIndex = endList;
                mVelocity.Y = 0;

                doSnapToEnd = !snapToObjEnd(mCurrentIndex);
            }

            else if (!goingRight && !isVerticalList && ((DrawableObject)rootList.object).position.X < startSnapPosition.X)
            {
                mCurrentIndex = rootList;
                mVelocity.X = 0;

                doSnapToEnd = !snapToStart(mCurrentIndex);
            }
            else if (!isVerticalList && ((DrawableObject)endList.object).position.X > endSnapPosition.X)
            {
                goingRight = true;

                mCurrentIndex = endList;
                mVelocity.X = 0;

                doSnapToEnd = !snapToObjEnd(mCurrentIndex);
            }
        }
    }

    /**
     * Copies the list's color[3] value onto each item before scheduling it, so a change to that
     * value on the list reaches every item.
     */
    @Override
    public void scheduleForDraw() {
        for (LinkedListNode curNode = mList.getRoot(); curNode!= null; curNode = curNode.Next)
        {
            DrawableObject obj = (DrawableObject)curNode.object;
            obj.color.color[3] = color.color[3];
            obj.scheduleForDraw();
        }
    }

    public void doActionCallback(BaseObject item) {

    }

    /**
     * Empties the ordered list and the children and drops the current node without firing the
     * callback.
     */
    public void clear()
    {
        mList.recycle();

        clearChildren();

        mCurrentIndex = null;
    }
}
