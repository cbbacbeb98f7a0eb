/*
 * Draws a number as a row of glyph images taken from a font set. setStyle must supply the glyphs
 * before setNumber is called. setNumber builds the glyph list from the least significant digit
 * upward: any percent sign comes first and one sign symbol comes last. draw walks that list
 * backward, so the glyphs appear in reading order from a starting x chosen by the alignment.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class DrawableNumber extends Drawable{
  /**
   * Entries 0 to 9 are the digits and the index constants below name the symbols, so any symbol
   * used needs its index to exist in the set.
   */
  private TFixedSizeArray<PrimativeImage> mReference;
  /**
   * Holds the current glyphs in reverse reading order, so index 0 is the rightmost glyph.
   */
  private TFixedSizeArray<PrimativeImage> mTextures;
  private float mTracking = -12f;
  private float mNumber;
  private int mAlignment = AlignRight; //align right is the default
  public boolean showPercent;
  public boolean showMult;
  public boolean showEquals;
  public byte showPlusMinus;
  public boolean showComma;
  
  public static int PlusIndex = 10;
  public static int MinusIndex = 11;
  public static int CommaIndex = 12;
  public static int XIndex = 13;
  public static int DotIndex = 14;
  public static int PercentIndex = 15;
  public static int EqualIndex = 16;
  
  public static byte AlignLeft = 0;
  public static byte AlignRight = 1;
  public static byte AlignCenter = 2;
  
  public static byte ShowPlusMinusNone = 0;
  public static byte ShowMinus = 1;
  public static byte ShowPlus = 2;
  public static byte ShowX = 3;
  public static byte ShowEqual = 4;

  public DrawableNumber(){
    color = new PixelColor4();
    mTextures = new TFixedSizeArray<PrimativeImage>(16);
    showPlusMinus = ShowPlusMinusNone;
    showComma = false;
    showMult = false;
    // mTextures is created before this call because reset clears it.
    reset();
  }
  public void update(){
   
  }
  
  //form the array based on the number given
  public void setNumber(float number){
    // The list is rebuilt only when the value changes or the list is empty, so changing the show
    // flags alone has no effect until then.
    if(mNumber != number || mTextures.getCount() <= 0){
      int place = 0;
      float localTemp = Math.abs(number);
      int localNumber;
      int comma = 0;
      mNumber = number;
      mTextures.clear();
      // Works in hundredths so that two decimals are always emitted. For example, 5.5 becomes 550
      // and the loop yields 0, 5, dot, 5, which reads back as 5.50.
      localTemp *= 100;
      if(showPercent){
        mTextures.add(mReference.get(PercentIndex));
      }
      do{
        place++;
        localNumber = (int)(localTemp % 10);
        mTextures.add(mReference.get(localNumber));
        localTemp =  localTemp / 10;
        // Integer digits start at place 3. A comma follows each third integer digit only while
        // more digits remain, so 1234.00 gets one comma before the 1.
        if(showComma && place > 2){
          comma++;
          if(comma == 3 && localTemp > .999f){
            comma = 0;
            mTextures.add(mReference.get(CommaIndex));
          }
        }
        if(place == 2){
          mTextures.add(mReference.get(DotIndex));
        }
      }while(localTemp > .999f || place < 3);  //continue until we get to the 10s unit value
      
      // At most one leading symbol is added. ShowPlus wins even for a negative value, and a
      // negative value otherwise gets the minus.
      if(showPlusMinus == ShowPlus){
        mTextures.add(mReference.get(PlusIndex));
      }
      else if(showPlusMinus == ShowMinus || number < 0f){
        mTextures.add(mReference.get(MinusIndex));
      }
      else if(showMult || showPlusMinus == ShowX){
        mTextures.add(mReference.get(XIndex));
      }
      else if(showEquals || showPlusMinus == ShowEqual){
        mTextures.add(mReference.get(EqualIndex));
      }
    }
  }
  
  public  void setNumber(int number){
    if(mNumber != number || mTextures.getCount() <= 0){
      int localNumber;
      int localTemp = Math.abs(number);
      int comma = 0;
      mNumber = number;
      mTextures.clear();
      if(showPercent){
        mTextures.add(mReference.get(PercentIndex));
      }
      // The do-while emits at least one digit, so 0 draws as a single 0. With showComma, 1234
      // gives 4, 3, 2, comma, 1 and reads as 1,234.
      do{
        localNumber = localTemp % 10;
        mTextures.add(mReference.get(localNumber));
        localTemp =  localTemp / 10;
        if(showComma){
          comma++;
          if(comma== 3 && localTemp > 0){
            comma = 0;
            mTextures.add(mReference.get(CommaIndex));
          }
        }
      }while(localTemp >= 1);  //continue until we get to the 10s unit value
      
      if(showPlusMinus == ShowPlus){
        mTextures.add(mReference.get(PlusIndex));
      }
      else if(showPlusMinus == ShowMinus || number < 0){
        mTextures.add(mReference.get(MinusIndex));
      }
      else if(showMult || showPlusMinus == ShowX){
        mTextures.add(mReference.get(XIndex));
      }
      else if(showEquals || showPlusMinus == ShowEqual){
        mTextures.add(mReference.get(EqualIndex));
      }
    }
  }
  public void setAlignment(byte alignment){
    mAlignment = alignment;
  }
  public  void setStyle(TFixedSizeArray<PrimativeImage> xFontSet){
    if(xFontSet != null){
      mReference = xFontSet;
      mImage = mReference.get(0);
      // The glyphs overlap: a 16-wide glyph gives a tracking of about -5.99, so each glyph
      // advances about 10 units before scaling.
      mTracking = -mImage.width/2.67f;
      setCrop(0, mImage.height, mImage.width, mImage.height);
    }
  }
  public int getDigitCount(){
    return mTextures.getCount();
  }
  public float getNumber(){
    return mNumber;
  }
  public void setFlip(boolean horz, boolean vert){
  
  }
  /**
   * Returns the x of the leftmost glyph. With right alignment, width 16, tracking -6, scale 1 and
   * 3 glyphs, the result is x + 6 - 3 * 10 = x - 24. Center alignment subtracts half of that row
   * width.
   */
  public float getStartingXPosition(float xpos, float scaleX, int width){
    int slots = mTextures.getCount();
    float realPos = xpos;
    if(mAlignment == AlignLeft){
      realPos = xpos + (width / 2f) * scaleX + (mTracking * scaleX);
    }
    else if(mAlignment == AlignRight){
        //set the "zero" x value to just left of the zero
      realPos = xpos - (mTracking * scaleX) - ((slots * scaleX) * (width + mTracking));
    }
    else if(mAlignment == AlignCenter){
        //set the "zero" x value to just left of the center zero
      realPos = xpos - (mTracking * scaleX) - ((slots * scaleX) * (width + mTracking))/2f;
    }
    return realPos;
  }
  public void reset() {
    showPlusMinus = ShowPlusMinusNone;
    showPercent = false;
    showMult = false;
    mNumber = 0;
    mTextures.clear();
    if(mReference != null){
      setCrop(0, mImage.height, mImage.width, mImage.height);
    }
  }
  public void draw(RenderElement element) {
    int size = mTextures.getCount();
    PrimativeImage image;
    Object[] textures = mTextures.getArray();
    float textX;
    float scale = element.scaleX;
    float xpos = element.position.X;
    // Here the scale is divided by the sprite sheet's base scale, whereas the Canvas overload uses
    // the element scale unchanged.
    if(mImage != null && mImage.baseScale != 0f){
      scale /= mImage.baseScale; // divide by the base scale of the spritesheet
    }
    
    element.color.setColor(color);
    textX = getStartingXPosition(element.position.X, scale, mImage.baseWidth);
    int count = 0;
    // Starts from the last glyph added so the row draws left to right. element.position.X is
    // overwritten and ends at the last glyph's x.
    for(int i = size - 1; i >= 0; i--){
      image = (PrimativeImage)textures[i];
      if(image != null){
        element.position.X = textX + count * scale * (mImage.baseWidth + mTracking); //multiply by digit index
        image.draw(element, mCrop);
        count++;
      }
    }
  }
  public void draw(RenderElement element, Canvas c) {
    int size = mTextures.getCount();
    PrimativeImage image;
    Object[] textures = mTextures.getArray();
    float textX;
    float scale = element.scaleX;
    float xpos = element.position.X;
    textX = getStartingXPosition(element.position.X, scale, mImage.baseWidth);
            
    // Here count advances for every slot, including null ones, whereas the other overload counts
    // only the glyphs it draws.
    for(int i = size - 1, count = 0; i >= 0; i--, count++){
      image = (PrimativeImage)textures[i];
      if(image != null){
        element.position.X = textX + count * scale * (mImage.baseWidth + mTracking); //multiply by digit index
        image.draw(element, c);
      }
    }
  }
}
