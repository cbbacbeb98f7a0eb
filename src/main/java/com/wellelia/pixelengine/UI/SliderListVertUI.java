/*
 * Keeps a vertical column of drawable items in a linked list, stacked downward from the widget's Y
 * plus initialOffset, with each gap equal to the two items' scaled half-heights plus spacing. Each
 * update takes pointer events out of the shared input list: a down event records where the touch
 * started, move events drag every item, and an up event either starts coasting velocity or steps
 * the selection to a neighbour. When no move event arrived in an update, the items ease toward the
 * current index, a goto target or the list ends. The current index is the node whose Y is nearest
 * the widget's Y, and changing it runs the callback when selection is enabled.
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

public class SliderListVertUI extends UIObject
{
	/**
	 * Y where the current touch went down; drags and the button reset only begin once the pointer
	 * is more than 10 units from it.
	 */
	private float mOriginPointY;
	/**
	 * Start of the flick measurement, reset on down, on up and during slow drags, so an up event
	 * measures only recent movement.
	 */
	private float mFlickPosY;
	/**
	 * Last pointer Y that was applied to the items; each drag step moves them by the difference
	 * from it.
	 */
	private float mMovingPosY;

	public boolean enableVelocity;

	/**
	 * Per-update Y shift added to every item after a flick; it decays by 0.7 on each timer50 tick
	 * and drops to zero below 0.5.
	 */
	private float mVelocity;
	public float speedMulti;
	public float speedMax;

	public float dragScale;
	public float initialOffset;
	public float spacing;
	public float opacityDist;

	/**
	 * Smallest pointer travel, in raw pointer units, that lets a quick swipe step the selection by
	 * one item.
	 */
	public float moveBuffer;

	/**
	 * When true, a release that leaves the nearest item unchanged may still step the selection to
	 * the next or previous item.
	 */
	public boolean enableFlickNext;

	/**
	 * Gates the callback in setCurrentIndex; with it false the index still changes silently.
	 */
	public boolean enableCurrentIndexSelection;

	/**
	 * When true, the idle list eases the current item onto the widget's Y; when false it serves a
	 * goto target or clamps at the ends instead.
	 */
	public boolean enableSnapToIndex;

	public boolean enableCallbackOnCurrentIndexChange;

	/**
	 * Node nearest the widget's Y; null while the list is empty, after its object is removed, or
	 * after clear.
	 */
	private LinkedListNode mCurrentIndex;
	private BaseObjectLinkedList mList;

	/**
	 * Pointer Y sampled on the previous timer275 tick of a drag.
	 */
	private float tempY;
	private Timer mTouchDownTimer;

	/**
	 * Y the last item is eased to by snapToEnds; only Y is used, and it stops growing once a step
	 * would reach -0.8 of halfViewHeightInGame.
	 */
	public Vector2 endSnapPosition;

    public BaseObject selectedItem = null;

    public GenericCallback mCallBack;

    /**
     * Pending target set by gotoObject; dropped when reached while index snapping is off, or when
     * its object is removed.
     */
    private LinkedListNode mGotoNode;

    /**
     * True once the ButtonUI items have been reset during the current drag, so the reset runs at
     * most once until the next down or up event.
     */
    private boolean buttonReset;

	public SliderListVertUI()
	{
		super();

		// Dividing halfViewHeight by gameScale below gives the half view height in game units.
		float Offset = ObjectRegistry.contextParameters.gameScale;

		initialOffset = 0;
		opacityDist = ObjectRegistry.contextParameters.halfViewHeight /Offset + 64;
		dragScale = 1.0f;
		spacing = 20f;

		mList = new BaseObjectLinkedList(128);
		mTouchDownTimer = new Timer();
		mVelocity = 0;
		speedMulti = 100f;
		speedMax = 70f;

		// Scaled by gameScale because it is compared with unscaled pointer deltas.
		moveBuffer = 20f*ObjectRegistry.contextParameters.gameScale;

		enableFlickNext = true;

		enableCurrentIndexSelection = true;

		enableSnapToIndex = true;

		enableCallbackOnCurrentIndexChange = false;

		endSnapPosition = new Vector2();

		buttonReset = false;
	}

	public void setCallback(GenericCallback callBack)
	{
		mCallBack = callBack;
	}

	/**
	 * Counts index down while walking from the root; a negative or past-end index never reaches
	 * zero and returns null.
	 */
	public DrawableObject get(int index)
	{
		LinkedListNode walker = mList.getRoot();
		while(walker != null)
		{
			DrawableObject obj = (DrawableObject)walker.object;
			if(index == 0)
			{
				return obj;
			}
			else
			{
				walker = walker.Next;
				index --;
			}
		}
		return null;
	}

	/**
	 * Reads the root's current Y before inserting, so the relaid stack keeps its scrolled top;
	 * with an empty list the top is position.Y plus initialOffset.
	 */
	public void addAtIndex(int index, DrawableObject toAdd)
	{
			float topY = position.Y + initialOffset;
			LinkedListNode walker = mList.getRoot();
			if(walker != null)
			{
				DrawableObject obj = (DrawableObject)walker.object;
				topY = obj.position.Y;
			}
			mList.addAtIndex(index, toAdd);

			repositionObjects(topY);
	}

	/**
	 * Clears the current and goto references when they point at the removed object, then relays
	 * the stack from the old top Y, so the next item takes the removed root's place.
	 */
	public void removeObject(DrawableObject toRemove)
	{
			float topY = position.Y + initialOffset;
			LinkedListNode walker = mList.getRoot();
			if(walker != null)
			{
				DrawableObject obj = (DrawableObject)walker.object;
				topY = obj.position.Y;
			}
			if(mCurrentIndex != null && mCurrentIndex.object == toRemove)
			{
				mCurrentIndex = null;
			}
			if(mGotoNode != null && mGotoNode.object == toRemove)
			{
				mGotoNode = null;
			}
			mList.remove(toRemove);

			repositionObjects(topY);
	}

	/**
	 * Places the new item one step below the current last item; with an end item of half-height
	 * 16, a new item of half-height 8 and spacing 20, the new Y is end Y minus 44.
	 */
	@Override
	public void add(DrawableObject toAdd)
	{
		LinkedListNode end = mList.getEndNode();
		if(end != null)
        {
            DrawableObject obj = (DrawableObject)end.object;
            toAdd.setPosition(position.X, obj.position.Y - (obj.getScaledHalfHeight() + toAdd.getScaledHalfHeight() + spacing));

            // The end snap point moves down by the same step until it would reach -0.8 of
            // halfViewHeightInGame, after which it stays put.
            float newEndPos = endSnapPosition.Y  - (obj.getScaledHalfHeight() + toAdd.getScaledHalfHeight() + spacing);
            if(newEndPos > -ObjectRegistry.contextParameters.halfViewHeightInGame *0.8f) {
                endSnapPosition.Y = newEndPos;
            }
        }
		else
        {
            toAdd.setPosition(position.X, position.Y +initialOffset);
            endSnapPosition.Y = toAdd.position.Y;

        }

		mList.add(toAdd);

		// The current index is null here only for the first item or after the previous current
		// item was removed or cleared, so the root becomes current.
		if(mCurrentIndex == null)
		{
			// Select the first item without notifying the callback
			GenericCallback callback = mCallBack;
			mCallBack  = null;

			setCurrentIndex(mList.getRoot());

			mCallBack  = callback;
		}
	}

	/**
	 * Lays every item out again from topY using the same step as add, and rebuilds endSnapPosition
	 * from the root's Y with the same lower limit.
	 */
	private void repositionObjects(float topY)
	{
			LinkedListNode walker = mList.getRoot();
			if (walker != null)
			{
				DrawableObject obj = (DrawableObject) walker.object;
				obj.setPosition(position.X, topY);
				endSnapPosition.Y = obj.position.Y;

				walker = walker.Next;

				while (walker != null)
				{
					DrawableObject toAdd = (DrawableObject) walker.object;
					toAdd.setPosition(position.X, obj.position.Y - (obj.getScaledHalfHeight() + toAdd.getScaledHalfHeight() + spacing));
					walker = walker.Next;

                    // Computed before obj advances, so the step uses the same pair of heights as
                    // the position just set.
                    float newEndPos = endSnapPosition.Y  - (obj.getScaledHalfHeight() + toAdd.getScaledHalfHeight() + spacing);
                    obj = toAdd;
                    if(newEndPos > -ObjectRegistry.contextParameters.halfViewHeightInGame *0.8f) {
                        endSnapPosition.Y = newEndPos;
                    }
				}
			}
	}

	public int findIndexOf(Object obj)
	{
		return mList.findIndexOf(obj);
	}

	public int getCurrentIndex()
	{
		return mCurrentIndex == null ? -1 : mList.findIndexOf(mCurrentIndex.object);
	}

	public int getCount()
	{
		return mList.getCount();
	}

	/**
	 * Takes a single easing step at once; later steps happen in update only while
	 * enableSnapToIndex is false.
	 */
	public void gotoObject(Object object)
    {
        mGotoNode = mList.getObjectNode(object);
        snapToObj(mGotoNode);
    }

	/**
	 * Eases the whole list so the target's Y meets the widget's Y and returns true once within 10
	 * units, landing exactly; a null node counts as reached. Outside that range it moves a quarter
	 * of the gap, but only on updates where timer50 is up, so a gap of 80 closes by 20, then 15,
	 * then 11.25 on successive ticks.
	 */
	public boolean snapToObj(LinkedListNode toObj)
	{
	    if(toObj == null)
        {
            return true;
        }

        boolean reachedDes = false;
		DrawableObject workingObj = (DrawableObject)toObj.object;
		float increment = 0;
		if(workingObj != null)
		{
			float deltaY = position.Y - workingObj.position.Y;
			if(Math.abs(deltaY) < 10f)
            {
                reachedDes = true;
                increment = deltaY;
            }
            else if(ObjectRegistry.timeSystem.timer50.isTimeUp())
            {
                increment = deltaY/4f;
            }
		}

		if(increment != 0)
		{
			LinkedListNode walker = mList.getRoot();
			while (walker != null)
			{
				DrawableObject obj = (DrawableObject) walker.object;

				obj.setPosition(obj.position.X, obj.position.Y+increment);

				walker = walker.Next;
			}
		}
		return reachedDes;
	}

    /**
     * Same easing as snapToObj, but aims the target at endSnapPosition.Y instead of the widget's
     * Y.
     */
    public boolean snapToObjEnd(LinkedListNode toObj)
    {
        if(toObj == null)
        {
            return true;
        }

        boolean reachedDes = false;
        DrawableObject workingObj = (DrawableObject)toObj.object;
        float increment = 0;
        if(workingObj != null)
        {
            float deltaY = endSnapPosition.Y - workingObj.position.Y;
            if(Math.abs(deltaY) < 10f)
            {
                reachedDes = true;
                increment = deltaY;
            }
            else if(ObjectRegistry.timeSystem.timer50.isTimeUp())
            {
                increment = deltaY/4f;
            }
        }

        if(increment != 0)
        {
            LinkedListNode walker = mList.getRoot();
            while (walker != null)
            {
                DrawableObject obj = (DrawableObject) walker.object;

                obj.setPosition(obj.position.X, obj.position.Y+increment);

                walker = walker.Next;
            }
        }
        return reachedDes;
    }

	/**
	 * Linear scan for the item nearest the widget's Y; the strict comparison keeps the earlier
	 * item on ties. Returns true only when the nearest node differs from the current one, after
	 * calling setCurrentIndex.
	 */
	public boolean updateCurrentIndex()
	{

		float minDistance = Float.MAX_VALUE;
		LinkedListNode tempIndex = null;

		LinkedListNode walker = mList.getRoot();
		while(walker != null)
		{
			DrawableObject workingObj = (DrawableObject)walker.object;

			float tempDist = Math.abs(workingObj.position.Y - position.Y);
			if(tempDist < minDistance)
			{
				minDistance = tempDist;
				tempIndex = walker;
			}

			walker = walker.Next;
		}

		if(tempIndex == mCurrentIndex)
		{
			return false;
		}
		else
		{
			setCurrentIndex(tempIndex);
			return true;
		}
	}

	private void setCurrentIndex(LinkedListNode newIndex)
	{
		mCurrentIndex = newIndex;
		if(enableCurrentIndexSelection && mCallBack != null)
		{
			mCallBack.doCallback();
		}
	}

	/**
	 * The 10-unit dead zone is measured from the touch origin, and mMovingPosY only advances when
	 * items move, so travel inside the zone is applied in one jump once it is crossed. The delta
	 * is divided by the camera's GameScale, then multiplied by dragScale.
	 */
	public void updateItemPositions(InputEventPointer pointer)
	{
		// Drag movement
		float bufferZone = pointer.down.Y - mOriginPointY;
		float deltaY = pointer.down.Y - mMovingPosY;
		if(Math.abs(bufferZone) > 10F)
		{
			mMovingPosY = pointer.down.Y;

			deltaY = deltaY / ObjectRegistry.camera.GameScale;
			deltaY = deltaY * dragScale;

			LinkedListNode walker = mList.getRoot();
			while(walker != null)
			{
				DrawableObject workingObj = (DrawableObject)walker.object;

				workingObj.setPosition(workingObj.position.X, workingObj.position.Y + deltaY);

				walker = walker.Next;
			}
		}
	}

	/**
	 * The walker advances before each consumed event is removed from the shared input list, so
	 * removal does not break the walk.
	 */
	@Override
	public void update()
	{
		super.update();

		boolean touchControlEngaged = false;
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		while(walker != null)
		{
			LinkedListNode toRemove = walker;
			walker = walker.Next;

			if(toRemove.object instanceof  InputEventPointer)
			{
				InputEventPointer pointer = (InputEventPointer)toRemove.object;

				if(pointer.state == InputEventPointer.InputState.UpEvent)
				{
                    // Runs before the event is removed below, so the ButtonUI items update while
                    // the up event is still in the input list.
                    LinkedListNode item = mList.getRoot();
                    while(item != null)
                    {
                        if(item.object instanceof ButtonUI)
                        {
                            ButtonUI obj = (ButtonUI)item.object;

                            obj.update();

                        }
                        item = item.Next;
                    }
                    buttonReset = false;

					ObjectRegistry.inputSystem.inputEvents.remove(toRemove);

					// Flick and velocity
					float deltaY = pointer.up.Y - mFlickPosY;
					// Adding 1 keeps the division finite when no time has elapsed; a deltaY of 120
					// over an elapsed 199 gives speed 0.6 and velocity min(60, 70) = 60 in the
					// drag's direction.
					float time = mTouchDownTimer.getElapsed()+1;
					float speed = Math.abs(deltaY / time);

					// updateCurrentIndex runs first on every release, so the selection is
					// refreshed even when the step branch is taken.
					if(updateCurrentIndex() || !enableFlickNext || mCurrentIndex == null)
					{
						if (enableVelocity)
						{
							if (speed >= 0.1F)
							{
								mVelocity = Math.min(speedMulti * speed, speedMax) * Math.signum(deltaY);
							}
						}
						else
						{
							mVelocity = 0;
						}
						mTouchDownTimer.reset();

						mFlickPosY = pointer.up.Y;
					}
					else
                    {
                        // A positive deltaY moves the items toward higher Y, bringing the
                        // following item toward the widget's Y, so Next is chosen.
                        if(speed > 0.25f && time < 300f && Math.abs(deltaY) > moveBuffer)
                        {
                            if(deltaY > 0)
                            {
                                if(mCurrentIndex.Next != null)
                                {
                                    setCurrentIndex(mCurrentIndex.Next);
                                }
                            }
                            else if(deltaY < 0)
                            {
                                if(mCurrentIndex.Prev != null)
                                {
                                    setCurrentIndex(mCurrentIndex.Prev);
                                }
                            }
                        }
                    }
				}
				else if(pointer.state == InputEventPointer.InputState.DownEvent)
				{
					// All three trackers restart at the touch origin and coasting stops, so a new
					// gesture is measured only from its own start.
					mMovingPosY = pointer.origin.Y;
					mOriginPointY = pointer.origin.Y;
					mFlickPosY = pointer.origin.Y;
					mTouchDownTimer.reset();
					mVelocity = 0;
                    LinkedListNode item = mList.getRoot();
                    while(item != null)
                    {
                        if(item.object instanceof ButtonUI)
                        {
                            ButtonUI obj = (ButtonUI)item.object;

                            obj.update();

                        }
                        item = item.Next;
                    }
                    buttonReset = false;

                    ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
				}
				else
				{
					// Any other pointer state counts as a drag and suppresses snapping for this
					// update.
					touchControlEngaged = true;

					mTouchDownTimer.update();
					updateItemPositions(pointer);

					// On each timer275 tick where the pointer moved under 90 units, the flick
					// start restarts, so a slow drag ending in a release does not flick with its
					// whole distance.
					if(ObjectRegistry.timeSystem.timer275.isTimeUp())
					{
						float deltaY = pointer.down.Y - tempY;
						tempY = pointer.down.Y;

						if(Math.abs(deltaY) < 90f)
						{
							mTouchDownTimer.reset();
							mFlickPosY = pointer.down.Y;
						}
					}

					ObjectRegistry.inputSystem.inputEvents.remove(toRemove);

                    if(Math.abs(mOriginPointY - pointer.down.Y) > 10F && !buttonReset)
					{
                        LinkedListNode item = mList.getRoot();
                        while(item != null)
                        {
                            if(item.object instanceof ButtonUI)
                            {
                                ButtonUI obj = (ButtonUI)item.object;

                                obj.reset();

                            }
                            item = item.Next;
                        }
                        buttonReset = true;
					}
				}
			}
		}

		// Snapping runs only in updates without a drag event, so it never fights the finger.
		if(!touchControlEngaged)
		{
			if(enableSnapToIndex)
			{
				snapToObj(mCurrentIndex);
			}
			else
			{
				if(mGotoNode != null)
                {
                    if(snapToObj(mGotoNode))
                        mGotoNode = null;
                }
                else
                {
                    snapToEnds();
                }
			}
		}


		// Velocity moves the items every update, while the decay below happens only on timer50
		// ticks; 60 becomes 42, then 29.4, until it falls under 0.5.
		if(enableVelocity && mVelocity != 0)
		{
			walker = mList.getRoot();
			while (walker != null)
			{
				DrawableObject obj = (DrawableObject) walker.object;

				obj.setPosition(obj.position.X, obj.position.Y + mVelocity);

				walker = walker.Next;
			}
		}

		if(enableVelocity && mVelocity != 0)
		{
			if (ObjectRegistry.timeSystem.timer50.isTimeUp())
			{
				mVelocity = mVelocity * 0.7f;
				if (Math.abs(mVelocity) < 0.5F)
				{
					mVelocity = 0;
				}
			}
		}
	}

	public void doActionCallback(BaseObject item)
	{

	}

	/**
	 * If the root has moved below the widget's Y it is eased back up; otherwise, if the last item
	 * sits above endSnapPosition, it is eased down to it. Either case makes that item current
	 * without the callback and stops coasting, and each call takes one easing step.
	 */
	public void snapToEnds()
    {
        LinkedListNode root = mList.getRoot();
        LinkedListNode end = mList.getEndNode();

        if(root == null || end == null)
            return;

        if(((DrawableObject) root.object).position.Y < position.Y)
        {
            mCurrentIndex = root;
            mVelocity = 0;
            snapToObj(mCurrentIndex);
        }
        else if(((DrawableObject) end.object).position.Y > endSnapPosition.Y)
        {
            mCurrentIndex = end;
            mVelocity = 0;
            snapToObjEnd(mCurrentIndex);
        }
    }

	/**
	 * Copies the widget's alpha onto every item each draw, overriding the items' own alpha; only
	 * the listed items are scheduled here.
	 */
	@Override
	public void scheduleForDraw()
	{
		LinkedListNode walker = mList.getRoot();
		while(walker != null)
		{
            DrawableObject obj = (DrawableObject)walker.object;

            obj.color.color[3] = color.color[3];

			obj.scheduleForDraw();

			walker = walker.Next;
		}
	}

	/**
	 * Clears effects and children, recycles the item list and drops the current index.
	 */
	public void clear()
	{
		clearEffects();
		clearChildren();
		mList.recycle();
		mCurrentIndex = null;
	}
}
