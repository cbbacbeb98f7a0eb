/*
 * Draws one image as a seamless tile around the camera using four child pieces. The center piece
 * sits at the grid cell the camera is in, the side piece in the neighbouring column on the
 * camera's side, the top piece in the neighbouring row, and the corner at the diagonal. Setters
 * copy size, image, scale, scroll factor, alpha and position from this object into all four
 * children. setImage must run before update because it derives the cell size that update steps by.
 * Whenever timer150 is up, update moves only the axes whose cell or side changed.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.ObjectRegistry;

public class EnvTiledObject extends EnvironmentObject{
	/**
	 * Per-axis switches; currentRelX/Y record whether the camera was past the cell origin on that
	 * axis at the last placement.
	 */
	public boolean tileHori, tileVert, currentRelX, currentRelY;
	/**
	 * Last cell index placed on each axis; -1 at start so a first update in any other cell places
	 * the tiles.
	 */
	public int currentMultipleX=-1,currentMultipleY=-1;
	/**
	 * Aliases of image1 to image4 set in the constructor, so moving one name moves the same
	 * object.
	 */
	public EnvironmentObject center, side, top, corner;
	/**
	 * Cell size in world units: the child's scaled half-size divided by scrollFactor, then
	 * doubled; filled only by setImage.
	 */
	float scaledHalfWidth=0, scaledHalfHeight=0, scaledWidth=0, scaledHeight=0;
	public EnvironmentObject image1 = new EnvironmentObject(),  //center piece
			image2 = new EnvironmentObject(), //side piece
			image3 = new EnvironmentObject(), //corner piece (union of side and top)
			image4= new EnvironmentObject(); //top piece
	
	public EnvTiledObject()
	{
		// Children take the scale this object has at construction; setImage copies it again.
		image1.imageScale = imageScale;
		image2.imageScale = imageScale;
		image3.imageScale = imageScale;
		image4.imageScale = imageScale;
		center=image1;
		side=image2;
		corner=image3;
		top=image4;
	}
	public void setHeight(int h)
	{
		height = h;
		image1.setHeight(height);
		image2.setHeight(height);
		image3.setHeight(height);
		image4.setHeight(height);
	}
	public void setWidth(int w)
	{
		width = w;
		image1.setWidth(width);
		image2.setWidth(width);
		image3.setWidth(width);
		image4.setWidth(width);
	}
	public void setImage(Drawable image)
	{
		super.setImage(image);
		image1.setImage(image);
		image2.setImage(image);
		image3.setImage(image);
		image4.setImage(image);
		// Children take this object's scroll factor, scale, alpha and position as they are now;
		// later changes are not copied, except position through setPosX, setPosY and setPosZ.
		image1.scrollFactor = scrollFactor;
		image2.scrollFactor = scrollFactor;
		image3.scrollFactor = scrollFactor;
		image4.scrollFactor = scrollFactor;
		image1.imageScale = imageScale;
		image2.imageScale = imageScale;
		image3.imageScale = imageScale;
		image4.imageScale = imageScale;
		image1.color.color[3]=color.color[3];
		image2.color.color[3]=color.color[3];
		image3.color.color[3]=color.color[3];
		image4.color.color[3]=color.color[3];
		image1.position.X=position.X;
		image1.position.Y=position.Y;
		image2.position.X=position.X;
		image2.position.Y=position.Y;
		image3.position.X=position.X;
		image3.position.Y=position.Y;
		image4.position.X=position.X;
		image4.position.Y=position.Y;
		// Example: half-width 32 at scrollFactor 0.5 gives scaledHalfWidth 64 and scaledWidth 128.
		scaledHalfWidth=image1.getScaledHalfWidth()/scrollFactor;
		scaledHalfHeight=image1.getScaledHalfHeight()/scrollFactor;
		scaledWidth=scaledHalfWidth*2;
		scaledHeight=scaledHalfHeight*2;
	}
	
	/**
	 * Returns the camera X, scaled by GameScale and the object's scroll factor and truncated,
	 * minus the object's truncated X; positive when that scaled camera point is to the right.
	 */
	public int checkCamRelativeX(EnvironmentObject object)
	{
		CameraEntity cam = ObjectRegistry.camera;
		int camX= (int)((cam.position.X)*cam.GameScale*object.scrollFactor);
		return camX-(int)object.position.X;
	}
	/**
	 * True when the camera point, scaled as in checkCamRelativeX, lies inside the object's box,
	 * edges included; the box is centred on position times scrollFactor, with half-sizes scaled by
	 * GameScale.
	 */
	public boolean checkCamPosCollision(EnvironmentObject object)
	{
		CameraEntity cam = ObjectRegistry.camera;
		float camX= (cam.position.X)*cam.GameScale*object.scrollFactor;
		float camY= (cam.position.Y)*cam.GameScale*object.scrollFactor;
		float radX = (object.position.X)*object.scrollFactor +object.getScaledHalfWidth() *cam.GameScale;
		float refX = (object.position.X)*object.scrollFactor  -object.getScaledHalfWidth() *cam.GameScale;
		float radY = (object.position.Y)*object.scrollFactor  +object.getScaledHalfHeight() *cam.GameScale;
		float refY = (object.position.Y)*object.scrollFactor  -object.getScaledHalfHeight() *cam.GameScale;
		if(camX<= radX && camX>= refX && camY <= radY && camY >=refY )
		{
			return true;
		}
		return false;
	}
	public void reset()
	{
		super.reset();
	}
	
	public void update()
	{
		super.update();
		// Placement runs only on ticks where timer150 reports time up, not every frame.
		if ( ObjectRegistry.timeSystem.timer150.isTimeUp()){
			CameraEntity cam = ObjectRegistry.camera;
			float frontX = cam.position.X;
			float frontY = cam.position.Y;
			// Snap the tiles to the grid cell the camera is in, with the neighbours on the camera's side
			int multipleX=(int)((frontX-position.X)/scaledWidth);
			int multipleY=(int)((frontY-position.Y)/scaledHeight);
			// Example with position.X 100 and scaledWidth 64: camera X 250 gives 150/64 truncated
			// to 2, a cell at 228, camera past it, so the side piece goes to 292; camera X 50
			// gives -0.78 truncated toward zero to 0, cell 100, camera before it, so the side goes
			// to 36.
			float nextPositionX= position.X + multipleX*scaledWidth;
			float nextPositionY = position.Y + multipleY*scaledHeight;
			boolean relDirX=frontX>nextPositionX, relDirY=frontY>nextPositionY;

				// Pieces move only when the cell or side changed, so repeated ticks in one cell
				// leave positions as they are.
				if (tileHori && (currentMultipleX!=multipleX ||currentRelX!=relDirX )){
				currentMultipleX=multipleX;
				currentRelX=relDirX;
				center.position.X=nextPositionX;
				top.position.X=nextPositionX;
				if (currentRelX)
					side.position.X=nextPositionX+scaledWidth;
				else
					side.position.X=nextPositionX-scaledWidth;
				// The corner shares the side piece's column; its row comes from the top piece
				// below.
				corner.position.X=side.position.X;

			}
			if (tileVert && (currentMultipleY!=multipleY ||currentRelY!=relDirY)){
				currentMultipleY=multipleY;
				currentRelY=relDirY;
				center.position.Y=nextPositionY;
				side.position.Y=nextPositionY;
				if (currentRelY)
					top.position.Y=nextPositionY+scaledHeight;
				else
					top.position.Y=nextPositionY-scaledHeight;
				corner.position.Y=top.position.Y;
			}
		}
	}
	public void setPosition(float x, float y, float z)
	{
		// Moves this object and all four children to the same point; update spreads them again
		// only once the cell or side on an axis changes.
		setPosX(x);
		setPosY(y);
		setPosZ(z);
	}
	
	public void setPosX(float x)
	{
		position.X=x;
		image1.position.X=x;
		image2.position.X=x;
		image3.position.X=x;
		image4.position.X=x;
	}
	public void setPosY(float y)
	{
		position.Y=y;
		image1.position.Y=y;
		image2.position.Y=y;
		image3.position.Y=y;
		image4.position.Y=y;
	}
	public void setPosZ(float z)
	{
		position.Z=z;
		image1.position.Z=z;
		image2.position.Z=z;
		image3.position.Z=z;
		image4.position.Z=z;
	}
	public void scheduleForDraw()
	{
		// The center always draws; the corner needs both axes because it fills the diagonal gap.
		center.scheduleForDraw();
		if(tileHori)
			side.scheduleForDraw();
		if (tileVert)
			top.scheduleForDraw();
		if(tileHori && tileVert)
			corner.scheduleForDraw();
	}
}
