/*
 * Builds the game's backdrop (sky, stars, sun, moon, grass, four trees, five buildings and a row
 * of clouds) and moves it through a dawn, day, dusk and night cycle. preload registers the texture
 * names and the cricket sound; allocate then creates each piece and hands it to the entity
 * manager, which also keeps the cloud list walked here. setDayCode starts color, fade and movement
 * effects on those pieces; effect callbacks chain Dawn into Day and Dusk into Night. Day and Dusk
 * also speed up every cloud through the shared static CloudSpeed, and update puts the old speed
 * back once cloudMoveTime runs out. update also plays random wind and bird sounds on its own
 * timers.
 */
package com.wellelia.missiledefender.World;

import com.wellelia.missiledefender.Entity.BuildingEntity;
import com.wellelia.missiledefender.Entity.CloudEntity;
import com.wellelia.missiledefender.Entity.MyEntityManager;
import com.wellelia.missiledefender.Entity.TreeEntity;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.AI.ActionMovToPosVelocity;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector2;

public class World
{
	/**
	 * Loaded and cached by preload; Dusk and Night play it on a loop and keep its stream id in
	 * cricketSoundStream.
	 */
	private static Sound crickets;
	/**
	 * Horizontal velocity written into every cloud. Day and Dusk multiply it by 30 for a burst,
	 * and update restores it from speed; with the default, -8 becomes -240 and then -8 again.
	 */
	public static float CloudSpeed = -8; 
	
	  UIObject sky;
      UIObject stars;
      UIObject grass;
      
      EnvironmentalEntity sun;
      EnvironmentalEntity moon;
      
      /**
       * Sound stream ids, -1 when nothing is playing. The checks below test "> 0" or "<= 0", so an
       * id of 0 is also treated as no stream.
       */
      public int windSoundStream = -1;
      public int cricketSoundStream = -1;
      
      /**
       * True from the first Day or Dusk speed-up until update restores CloudSpeed. Without this
       * guard, a second call during a burst would save -240 as the normal speed and raise clouds
       * to -7200.
       */
      public boolean isDayChange;
      /**
       * Set to 500 ms plus the transition time whenever a cloud burst starts, so clouds race a
       * little longer than the color change.
       */
      public Timer cloudMoveTime = new Timer(1000);
      /**
       * Every 10 s update either plays a bird call (by day) or stops the wind stream.
       */
      public Timer playSound = new Timer(10000); 
      public BaseObjectLinkedList cloudList = new BaseObjectLinkedList(20);
      
      /**
       * allocate fills every slot of both arrays; reset skips null slots, so it can run before
       * allocate.
       */
      public BuildingEntity[] cities = new BuildingEntity[5];
      public TreeEntity[] forest = new TreeEntity[4];
      /**
       * The CloudSpeed saved just before a burst; update writes it back.
       */
      private float speed;
      
   /**
    * Wait is the starting code. setDayCode has no branch for it, so passing Wait only stores the
    * value.
    */
   public enum DayCode 
   {
     Dawn, 
     Day, 
     Dusk, 
     Night, 
     Wait;
   }
   
   /**
    * Fixed palette for the sky. colorToUse is scratch storage rebuilt by every branch of
    * setDayCode; its four indexed entries are set one at a time for Dawn, Dusk and Night.
    */
   private PixelColor dawn = new PixelColor16(0.942f, 0.5513f, 0.459f, 1.0f);
   private PixelColor day = new PixelColor16(0.832f, 0.9375f, 0.992f, 1.0f);
   private PixelColor dusk = new PixelColor16(0.99f, 0.539f, 0.402f, 1.0f);
   private PixelColor night = new PixelColor16(0.1132f, 0.1132f, 0.21875f, 1.0f);
   private PixelColor colorToUse = new PixelColor16();

   Timer timer;
   
   /**
    * Fires every 5 s in update to give the wind sound a random chance.
    */
   public Timer windTimer;
   Timer dayTimer;
   Vector2  temp;
   /**
    * update reads this to decide whether bird calls play.
    */
   public DayCode dayCode;

   public World() 
   {
     // Overwrites the float values given to day above, so the day sky color comes from these byte
     // values.
     this.day.setColorByte(176, 217, 255, 255);
     this.timer = new Timer(1000L);
     this.dayTimer = new Timer(2000L);
     // 500 * 10 = 5000 ms between wind checks.
     this.windTimer = new Timer(500*10L);
     
     this.temp = new Vector2();
     
     this.dayCode = DayCode.Wait;
   }

   /**
    * Rescales the full-width pieces after the view width changes. The null checks let it run
    * before allocate has built them. Each scale is view width divided by image width, so an
    * 800-wide view and a 512-wide image give 1.5625.
    */
   public void reposition()
   {
      if(sky != null)
      {
         DrawableImage di = (DrawableImage) sky.getImage();
         sky.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame / di.getWidth());
      }
      
      if(stars != null)
      {
         DrawableImage di = (DrawableImage) stars.getImage();
         stars.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame / di.getWidth());
      }
      
      if(grass != null)
      {
         DrawableImage di = (DrawableImage) grass.getImage();
         // The grass is drawn 2% wider than the view, matching allocate, so no gap shows at its
         // edges.
         grass.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame / di.getWidth() * 1.02f);
      }

   }
   
   /**
    * Registers every texture name that allocate and the day cycle look up, and loads the cricket
    * sound into the sound library. allocate fetches images by these names, so this runs first.
    */
   public void preload() 
   {
     ObjectRegistry.libraryPrimative.allocateTexture("sky_white", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("grass", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("stars", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("cloud1", R.array.d256x256);
     ObjectRegistry.libraryPrimative.allocateTexture("cloud2", R.array.d256x256);
     
     ObjectRegistry.libraryPrimative.allocateTexture("city1_base_normal", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city1_glass_normal", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city1_base_damaged", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city1_glass_damaged", -1);

     ObjectRegistry.libraryPrimative.allocateTexture("city2_base_normal", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city2_glass_normal", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city2_base_damaged", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city2_glass_damaged", -1);

     ObjectRegistry.libraryPrimative.allocateTexture("city3_base_normal", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city3_glass_normal", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city3_base_damaged", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("city3_glass_damaged", -1);

     ObjectRegistry.libraryPrimative.allocateTexture("tree1_trunk", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("tree1_leaves", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("tree2_trunk", -1);
     ObjectRegistry.libraryPrimative.allocateTexture("tree2_leaves", -1);

     ObjectRegistry.libraryPrimative.allocateTexture("sun", R.array.d128x128);
     ObjectRegistry.libraryPrimative.allocateTexture("moon", -1);
     
     ObjectRegistry.libraryPrimative.allocateTexture("ufo", -1);

     // The sound is added under its resource id and then read back into the static field used by
     // Dusk and Night.
     ObjectRegistry.soundLibrary.addSound(R.raw.crickets, ObjectRegistry.soundSystem.load(R.raw.crickets));      
     crickets = ObjectRegistry.soundLibrary.getSound(R.raw.crickets);
   }

   /**
    * Creates the backdrop pieces, sets their scale and place in game units centered on the origin,
    * and adds each one to the entity manager. The tree and building arrays are filled in full,
    * then six clouds are spawned across the width.
    */
   public void allocate() 
   {
     this.sky = new UIObject();
     DrawableImage di = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
     this.sky.setImage(di);
     // Set this guy below others at init time
     this.sky.setPosition(0.0f, 0.0f, -1.0f);
     this.sky.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame / di.getWidth());
     // Index 3 acts as opacity: the stars start at 0 and FadeEffects later raise it.
     this.sky.color.color[3] = 1.0f;
 
     // The sky starts in the day color, the same value the Day branch aims for before its 0.9
     // dimming.
     this.sky.color.setColor(day);
    ObjectRegistry.entityManager.add(this.sky);
     this.stars = new UIObject();
     di = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("stars"));
     this.stars.setImage(di);
     this.stars.imageScale.setBaseValue((float)ObjectRegistry.contextParameters.viewWidthInGame / di.getWidth());
     this.stars.color.color[3] = 0.0f;
     // Puts the top edge of the stars at y = viewHeight / 2, so they hang down from the top of the
     // view.
     this.stars.setPosition(0.0f, ObjectRegistry.contextParameters.viewHeight / 2.0f - this.stars.getScaledHalfHeight(), -1.0f);
     ObjectRegistry.entityManager.add(this.stars);
  
     this.sun = new EnvironmentalEntity();
     di = ObjectRegistry.libraryDrawableImage.getNewImage("sun");
     this.sun.setImage(di);
     // Starts the sun in the upper-left quarter, at (-halfW/2, halfH/2).
     this.sun.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame / 2.0f, ObjectRegistry.contextParameters.halfViewHeightInGame / 2.0f, -1.0f);
     // High texture quality uses 0.8 for the sun and moon, and any other quality uses 1.0.
     this.sun.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 0.8f : 1.0f);
     ObjectRegistry.entityManager.add(this.sun);
     
     moon = new EnvironmentalEntity();
     di = ObjectRegistry.libraryDrawableImage.getNewImage("moon");
     this.moon.setImage(di);
     // Starts the moon at the lower-right corner, the point the Day branch later sends it to.
     this.moon.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame, -ObjectRegistry.contextParameters.halfViewHeightInGame, -1.0f);
     this.moon.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 0.8f : 1.0f);
     ObjectRegistry.entityManager.add(this.moon);
  
     this.grass = new UIObject();
     di = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("grass"));
     this.grass.setImage(di);
     this.grass.imageScale.setBaseValue(((float)ObjectRegistry.contextParameters.viewWidthInGame / di.getWidth() * 1.02f));
     this.grass.color.color[3] = 1.0f;
     // The center sits a quarter of the grass's height above the bottom edge, so a quarter of the
     // grass hangs below the view.
     this.grass.setPosition(0.0f, -ObjectRegistry.contextParameters.halfViewHeightInGame + this.grass.getScaledHalfHeight() * 0.5f, 0.0f);
     ObjectRegistry.entityManager.add(this.grass);

     
     int ndx = 0;
 
     // Trees stand at -W/2 + k*W/5 for k = 1..4. With W = 800 that is -240, -80, 80 and 240, an
     // even spread with two tree textures taking turns.
     float startPosition = -ObjectRegistry.contextParameters.viewWidthInGame / 2.0f;
     float acrossSpaces = ObjectRegistry.contextParameters.viewWidthInGame / 5.0f;

       this.forest[ndx] = new TreeEntity();
       di = ObjectRegistry.libraryDrawableImage.getNewImage("tree1_trunk");
       DrawableImage dmg = ObjectRegistry.libraryDrawableImage.getNewImage("tree1_leaves");
       this.forest[ndx].setNormalImages(di, dmg);
       this.forest[ndx].setImageScale(0.6f);
       this.forest[ndx].setHP(2);
       // Adding the trunk's scaled half-height puts the trunk's base on the bottom edge of the
       // view.
       this.forest[ndx].setPosition(startPosition + 1 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.forest[ndx].trunkObj.getScaledHalfHeight());
       // Collision is made after scale and position are set, so it is built from the final size
       // and place.
       this.forest[ndx].createCollision();
       ObjectRegistry.entityManager.add(this.forest[ndx]);
       ndx++;

       this.forest[ndx] = new TreeEntity();
       di = ObjectRegistry.libraryDrawableImage.getNewImage("tree2_trunk");
       dmg = ObjectRegistry.libraryDrawableImage.getNewImage("tree2_leaves");
       this.forest[ndx].setNormalImages(di, dmg);
       this.forest[ndx].setImageScale(0.6f);
       this.forest[ndx].setHP(2);
       this.forest[ndx].setPosition(startPosition + 2 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.forest[ndx].trunkObj.getScaledHalfHeight());
       this.forest[ndx].createCollision();
       ObjectRegistry.entityManager.add(this.forest[ndx]);
       ndx++;

       this.forest[ndx] = new TreeEntity();
       di = ObjectRegistry.libraryDrawableImage.getNewImage("tree1_trunk");
       dmg = ObjectRegistry.libraryDrawableImage.getNewImage("tree1_leaves");
       this.forest[ndx].setNormalImages(di, dmg);
       this.forest[ndx].setImageScale(0.6f);
       this.forest[ndx].setHP(2);
       this.forest[ndx].setPosition(startPosition + 3 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.forest[ndx].trunkObj.getScaledHalfHeight());
       this.forest[ndx].createCollision();
       ObjectRegistry.entityManager.add(this.forest[ndx]);
       ndx++;

       
       this.forest[ndx] = new TreeEntity();
       di = ObjectRegistry.libraryDrawableImage.getNewImage("tree2_trunk");
       dmg = ObjectRegistry.libraryDrawableImage.getNewImage("tree2_leaves");
       this.forest[ndx].setNormalImages(di, dmg);
       this.forest[ndx].setImageScale(0.6f);
       this.forest[ndx].setHP(2);
       this.forest[ndx].setPosition(startPosition + 4 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.forest[ndx].trunkObj.getScaledHalfHeight());
       this.forest[ndx].createCollision();
       ObjectRegistry.entityManager.add(this.forest[ndx]);

       

       ///////////////////////////////////////////////////////////// Cities
       ndx = 0;
       
       // Buildings use the same W/5 step but start 80 units further left. With W = 800 they land
       // at -320, -160, 0, 160 and 320, so they sit between and beside the trees.
       startPosition = -ObjectRegistry.contextParameters.viewWidthInGame / 2.0f - 80.0f;
       acrossSpaces = ObjectRegistry.contextParameters.viewWidthInGame / 5.0f;
       
       
         // Buildings come from the shared object pool, unlike the trees, which are built with new.
         this.cities[ndx] = (BuildingEntity)ObjectRegistry.superPool.get(BuildingEntity.class);
         di = ObjectRegistry.libraryDrawableImage.getNewImage("city3_base_normal");
         dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city3_glass_normal");
         this.cities[ndx].setNormalImages(di, dmg);
         di = ObjectRegistry.libraryDrawableImage.getNewImage("city3_base_damaged");
         dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city3_glass_damaged");
         this.cities[ndx].setDamageImages(di, dmg);
         this.cities[ndx].setImageScale(0.6f);
         this.cities[ndx].setInitialPosition(startPosition + 1 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.cities[ndx].baseBuilding.getScaledHalfHeight());
         this.cities[ndx].createCollision();
         this.cities[ndx].setHP(2);
         ObjectRegistry.entityManager.add(this.cities[ndx]);
         ndx++;

         this.cities[ndx] = (BuildingEntity)ObjectRegistry.superPool.get(BuildingEntity.class);
         di = ObjectRegistry.libraryDrawableImage.getNewImage("city1_base_normal");
         dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city1_glass_normal");
         this.cities[ndx].setNormalImages(di, dmg);
         di = ObjectRegistry.libraryDrawableImage.getNewImage("city1_base_damaged");
         dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city1_glass_damaged");
         this.cities[ndx].setDamageImages(di, dmg);
         this.cities[ndx].setImageScale(0.6f);
         this.cities[ndx].setInitialPosition(startPosition + 2 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.cities[ndx].baseBuilding.getScaledHalfHeight());
         this.cities[ndx].createCollision();
         // The city1 and city2 buildings get 3 HP and a damagePosition of 40; the three city3
         // buildings keep 2 HP.
         this.cities[ndx].setHP(3);
         this.cities[ndx].damagePosition = 40;
         ObjectRegistry.entityManager.add(this.cities[ndx]);
         ndx++;
         
         this.cities[ndx] = (BuildingEntity)ObjectRegistry.superPool.get(BuildingEntity.class);
         di = ObjectRegistry.libraryDrawableImage.getNewImage("city3_base_normal");
         dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city3_glass_normal");
         this.cities[ndx].setNormalImages(di, dmg);
         di = ObjectRegistry.libraryDrawableImage.getNewImage("city3_base_damaged");
         dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city3_glass_damaged");
         this.cities[ndx].setDamageImages(di, dmg);
         this.cities[ndx].setImageScale(0.6f);
         this.cities[ndx].setInitialPosition(startPosition + 3 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.cities[ndx].baseBuilding.getScaledHalfHeight());
         this.cities[ndx].createCollision();
         this.cities[ndx].setHP(2);
         ObjectRegistry.entityManager.add(this.cities[ndx]);
         ndx++;
         
         this.cities[ndx] = (BuildingEntity)ObjectRegistry.superPool.get(BuildingEntity.class);
         di = ObjectRegistry.libraryDrawableImage.getNewImage("city2_base_normal");
         dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city2_glass_normal");
         this.cities[ndx].setNormalImages(di, dmg);
         di = ObjectRegistry.libraryDrawableImage.getNewImage("city2_base_damaged");
         dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city2_glass_damaged");
         this.cities[ndx].setDamageImages(di, dmg);
         this.cities[ndx].setImageScale(0.6f);
         this.cities[ndx].setInitialPosition(startPosition + 4 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.cities[ndx].baseBuilding.getScaledHalfHeight());
         this.cities[ndx].createCollision();
         this.cities[ndx].setHP(3);
         this.cities[ndx].damagePosition = 40;
         ObjectRegistry.entityManager.add(this.cities[ndx]);
         ndx++;
         
          
           this.cities[ndx] = (BuildingEntity)ObjectRegistry.superPool.get(BuildingEntity.class);
           di = ObjectRegistry.libraryDrawableImage.getNewImage("city3_base_normal");
           dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city3_glass_normal");
           this.cities[ndx].setNormalImages(di, dmg);
           di = ObjectRegistry.libraryDrawableImage.getNewImage("city3_base_damaged");
           dmg = ObjectRegistry.libraryDrawableImage.getNewImage("city3_glass_damaged");
           this.cities[ndx].setDamageImages(di, dmg);
           this.cities[ndx].setImageScale(0.6f);
           this.cities[ndx].setInitialPosition(startPosition + 5 * acrossSpaces, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + this.cities[ndx].baseBuilding.getScaledHalfHeight());
           this.cities[ndx].createCollision();
           this.cities[ndx].setHP(2);
           ObjectRegistry.entityManager.add(this.cities[ndx]);
           
           
           ////////////////////////////////////////////////// Spawner Clouds
           
           int numClouds = 4;
           // Clouds are spaced W/4 apart from the same start as the buildings. With W = 800 the
           // six clouds spawn at -480, -280, -80, 120, 320 and 520, so some begin beyond each side
           // of the view.
           acrossSpaces = (float)ObjectRegistry.contextParameters.viewWidthInGame / numClouds;
           for(int i = 0; i < numClouds + 2; ++i)
           {
              SuperSpawner.cloudSpawner.spawnCloud(startPosition + acrossSpaces * i);
           }
   }

   /**
    * Stores the new code and starts that phase's effects, each over transitionTime milliseconds.
    * Dawn's sky effect calls this again with Day after it ends, and Dusk's calls it with Night, so
    * one call runs a whole half of the cycle. Each branch returns at its end, and Wait changes
    * nothing.
    */
   public void setDayCode(final DayCode newDayCode, long transitionTime) 
   {
     this.dayCode = newDayCode;
     
     if (dayCode == DayCode.Dawn) 
     {
       // Entries 0 and 1 take the dawn color and entries 2 and 3 the day color, so the sky's
       // target mixes the two.
       this.colorToUse.setColor(0, dawn.color[0], dawn.color[1], dawn.color[2], dawn.color[3]);
       this.colorToUse.setColor(1, dawn.color[0], dawn.color[1], dawn.color[2], dawn.color[3]);
       this.colorToUse.setColor(2, day.color[0], day.color[1], day.color[2], day.color[3]);
       this.colorToUse.setColor(3, day.color[0], day.color[1], day.color[2], day.color[3]); 
       
       ChangeColorEffect changeColorEffect = (ChangeColorEffect)ObjectRegistry.superPool.get(ChangeColorEffect.class);
       changeColorEffect.setTimeToFinish(transitionTime);
       changeColorEffect.setColor(this.colorToUse);
       changeColorEffect.setCallback(new GenericCallback() 
       {
         @Override
         public void doCallback() 
         {
           // Runs when the sky color effect finishes and moves straight on to Day with a 1 s
           // transition.
           World.this.setDayCode(World.DayCode.Day, 1000L);
         }
       });
       // Dawn and Day recycle the sky's current effects before adding the new one. Dusk and Night
       // add on top of whatever is running.
       this.sky.mEffectManager.recycle();
       this.sky.addEffect(changeColorEffect);

       // The same scratch color is then set to white and used as the target for the grass and,
       // below, for every cloud.
       this.colorToUse.setColor(1.0f, 1.0f, 1.0f, 1.0f);
       ChangeColorEffect changeToEffect2 = new ChangeColorEffect();
       changeToEffect2.setTimeToFinish(transitionTime + 1000);
       changeToEffect2.setColor(this.colorToUse);
       grass.addEffect(changeToEffect2);

       FadeEffect fadeAway = new FadeEffect();
       fadeAway.setTimeToFinish(transitionTime);
       fadeAway.setEndOpacity(0.0f);
       this.stars.addEffect(fadeAway);
       
       int ndx;

       for(ndx = 0; ndx < cities.length; ++ndx)
       {
          // Buildings and trees get 1 s longer than the sky to change.
          this.cities[ndx].setDayCode(DayCode.Dawn, 1000 + transitionTime);
       }
       
       for(ndx = 0; ndx < forest.length; ++ndx)
       {
          this.forest[ndx].setDayCode(DayCode.Dawn, 1000 + transitionTime);
       }

       // Walks the entity manager's cloud list. The next node is read before any use, and nodes
       // with a null object are skipped.
       LinkedListNode next = ((MyEntityManager)ObjectRegistry.entityManager).cloudList.getRoot();
       LinkedListNode node;
       while(next != null)
       {
          DrawableObject cloud = (DrawableObject)next.object;
          node = next.Next;
          if(cloud == null)
          {
             next = node;
             continue;
          }
          else
          {
             next = node;
          }
          
          changeToEffect2 = new ChangeColorEffect();
          changeToEffect2.setTimeToFinish(transitionTime);
          changeToEffect2.setColor(colorToUse);
          cloud.addEffect(changeToEffect2);
       }       
       
       // Morning stops any cricket loop left from the night before it plays the first bird call.
       if(this.cricketSoundStream > 0)
       {
          ObjectRegistry.soundSystem.stopStream(this.cricketSoundStream);
          this.cricketSoundStream = -1;
       }
       ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.birds1), false);
       return;
     } 
     if (dayCode == DayCode.Day) 
     {
        // The sky moves to the day color scaled by 0.9, a little darker than the value allocate
        // starts with.
        ChangeColorEffect changeToEffect = (ChangeColorEffect)ObjectRegistry.superPool.get(ChangeColorEffect.class);
        changeToEffect.setTimeToFinish(transitionTime);
        this.colorToUse.setColor(day);
        
        this.colorToUse.mult(0.9f);
        
        changeToEffect.setColor(this.colorToUse);
        this.sky.mEffectManager.recycle();
        this.sky.addEffect(changeToEffect);
        
        this.colorToUse.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        ChangeColorEffect changeToEffect2 = new ChangeColorEffect();
        changeToEffect2.setTimeToFinish(transitionTime + 500);
        changeToEffect2.setColor(this.colorToUse);
        this.grass.addEffect(changeToEffect2);
        
        FadeEffect fadeAway = new FadeEffect();
        fadeAway.setTimeToFinish(transitionTime);
        fadeAway.setEndOpacity(0.0f);
        this.stars.addEffect(fadeAway);
        
        // Clearing both AI queues first stops any move left over from the last phase from fighting
        // these new targets.
        this.sun.clearAI();
        this.moon.clearAI();
       
        // The sun jumps off the upper-left, beyond the view, and the moon jumps to the point where
        // the sun will stop. Each then moves at speed 500: the sun to (-halfW/3, halfH/2) and the
        // moon down to the lower-right corner.
        this.sun.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame * 2.0f, ObjectRegistry.contextParameters.halfViewHeightInGame * 2.0f, -1);
        this.moon.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame / 3.0f, ObjectRegistry.contextParameters.halfViewHeightInGame / 2.0f, 1);
        
        ActionMovToPosVelocity moveToPosVelocity = new ActionMovToPosVelocity();
        moveToPosVelocity.setTarget(-ObjectRegistry.contextParameters.halfViewWidthInGame / 3.0f, ObjectRegistry.contextParameters.halfViewHeightInGame / 2.0f, 1);
        moveToPosVelocity.setSpeed(500.0f);
        this.sun.addAIAction(moveToPosVelocity);

        ActionMovToPosVelocity moveToPosVelocity2 = new ActionMovToPosVelocity();
        moveToPosVelocity2.setTarget(ObjectRegistry.contextParameters.halfViewWidthInGame, -ObjectRegistry.contextParameters.halfViewHeightInGame, -1);
        moveToPosVelocity2.setSpeed(500.0f);
        this.moon.addAIAction(moveToPosVelocity2);
       
        int ndx;
        
        for(ndx = 0; ndx < cities.length; ++ndx)
        {
           this.cities[ndx].setDayCode(DayCode.Dawn, 1000 + transitionTime);
        }
        
        for(ndx = 0; ndx < forest.length; ++ndx)
        {
           this.forest[ndx].setDayCode(DayCode.Dawn, 1000 + transitionTime);
        }
        
        // Starts a cloud burst only if none is running. With transitionTime 1000, clouds move at
        // 30 times normal speed for 1500 ms, until update restores them.
        if(!isDayChange)
        {
           cloudMoveTime.set(500 + transitionTime);
           cloudMoveTime.reset();
           speed = CloudSpeed;
           CloudSpeed *= 30.0f;
           isDayChange = true;
        }

        this.colorToUse.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        LinkedListNode next = ((MyEntityManager)ObjectRegistry.entityManager).cloudList.getRoot();
        LinkedListNode node;
        while(next != null)
        {
           CloudEntity cloud = (CloudEntity)next.object;
           node = next.Next;
           if(cloud == null)
           {
              next = node;
              continue;
           }
           else
           {
              next = node;
           }
           
           // Each cloud gets the boosted speed at once, along with a fade back to white.
           cloud.velocity.X = CloudSpeed;
           
           changeToEffect2 = new ChangeColorEffect();
           changeToEffect2.setTimeToFinish(transitionTime);
           changeToEffect2.setColor(colorToUse);
           cloud.addEffect(changeToEffect2);
        }       
        
        if(this.cricketSoundStream > 0)
        {
           ObjectRegistry.soundSystem.stopStream(this.cricketSoundStream);
           this.cricketSoundStream = -1;
        }
        
        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.birds2), false);
        return;
     }
     if(dayCode == DayCode.Dusk)
     {
        // The target is dusk in entries 0 and 1 and night in entries 2 and 3, all scaled by 1.3.
        // The sky and every cloud take this same color.
        colorToUse.setColor(0, dusk.color[0], dusk.color[1], dusk.color[2], dusk.color[3]);
        colorToUse.setColor(1, dusk.color[0], dusk.color[1], dusk.color[2], dusk.color[3]);
        colorToUse.setColor(2, night.color[0], night.color[1], night.color[2], night.color[3]);
        colorToUse.setColor(3, night.color[0], night.color[1], night.color[2], night.color[3]);
        colorToUse.mult(1.3f);
        
        ChangeColorEffect changeToEffect2 = new ChangeColorEffect();
        changeToEffect2.setTimeToFinish(transitionTime);
        changeToEffect2.setColor(colorToUse);
        changeToEffect2.setCallback(new GenericCallback() 
        {
           @Override
           public void doCallback() 
           {
              // When the dusk sky finishes, night follows with a slow 10 s transition.
              World.this.setDayCode(World.DayCode.Night, 10000L);
           }
        });
        this.sky.addEffect(changeToEffect2);

        if(!isDayChange)
        {
           cloudMoveTime.set(500 + transitionTime);
           cloudMoveTime.reset();
           speed = CloudSpeed;
           CloudSpeed *= 30.0f;
           isDayChange = true;
        }

        LinkedListNode next = ((MyEntityManager)ObjectRegistry.entityManager).cloudList.getRoot();
        LinkedListNode node;
        while(next != null)
        {
           CloudEntity cloud = (CloudEntity)next.object;
           node = next.Next;
           if(cloud == null)
           {
              next = node;
              continue;
           }
           else
           {
              next = node;
           }
           
           cloud.velocity.X = CloudSpeed;
           
           changeToEffect2 = new ChangeColorEffect();
           changeToEffect2.setTimeToFinish(transitionTime);
           changeToEffect2.setColor(colorToUse);
           cloud.addEffect(changeToEffect2);
        }       
       
        colorToUse.setColor(night);
        colorToUse.mult(2.0f);
        this.sun.clearAI();
        this.moon.clearAI();
        
        // Dusk swaps the roles used by Day: the moon waits off the upper-left and rises to
        // (-halfW/3, halfH/2), and the sun leaves from there toward (W, -H), past the lower-right
        // corner.
        this.moon.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame * 2.0f, ObjectRegistry.contextParameters.halfViewHeightInGame * 2.0f, 0);
        this.sun.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame / 3.0f, ObjectRegistry.contextParameters.halfViewHeightInGame / 2.0f, 0);
        
        ActionMovToPosVelocity moveToPosVelocity = new ActionMovToPosVelocity();
        moveToPosVelocity.setTarget(-ObjectRegistry.contextParameters.halfViewWidthInGame / 3.0f, ObjectRegistry.contextParameters.halfViewHeightInGame / 2.0f, 0);
        moveToPosVelocity.setSpeed(500.0f);
        this.moon.addAIAction(moveToPosVelocity);

        ActionMovToPosVelocity moveToPosVelocity2 = new ActionMovToPosVelocity();
        moveToPosVelocity2.setTarget(ObjectRegistry.contextParameters.viewWidthInGame, -ObjectRegistry.contextParameters.viewHeightInGame, 0);
        moveToPosVelocity2.setSpeed(500.0f);
        this.sun.addAIAction(moveToPosVelocity2);

        int ndx;
        for(ndx = 0; ndx < cities.length; ++ndx)
        {
           this.cities[ndx].setDayCode(DayCode.Dusk, transitionTime);
        }
        
        for(ndx = 0; ndx < forest.length; ++ndx)
        {
           this.forest[ndx].setDayCode(DayCode.Dusk, transitionTime);
        }
        
        // The grass darkens to the plain night color.
        colorToUse.setColor(night);
        changeToEffect2 = new ChangeColorEffect();
        changeToEffect2.setTimeToFinish(transitionTime);
        changeToEffect2.setColor(colorToUse);
        this.grass.addEffect(changeToEffect2);
      
        FadeEffect fadeAway = new FadeEffect();
        // Stars reach 0.25 opacity in a fixed 500 ms, whatever transitionTime is, and Night later
        // raises them to 0.70.
        fadeAway.setTimeToFinish(500);
        fadeAway.setEndOpacity(0.25f);
        this.stars.addEffect(fadeAway);

        // Starts the cricket loop only when no stream is recorded, so Dusk and then Night do not
        // stack two loops.
        if(this.cricketSoundStream <= 0)
        {
           cricketSoundStream = ObjectRegistry.soundSystem.play(crickets, true, 0.80f);        
        }
        return;
     }
     if(dayCode == DayCode.Night)
     {
        // Entries 2 and 3 become dark gray and entries 0 and 1 the night color, all scaled by 1.7.
        // The sky and every cloud share this target.
        this.colorToUse.setColor(2, 0.1f, 0.1f, 0.1f, 1.0f);
        this.colorToUse.setColor(3, 0.1f, 0.1f, 0.1f, 1.0f);
        this.colorToUse.setColor(0, night.color[0], night.color[1], night.color[2], night.color[3]);
        this.colorToUse.setColor(1, night.color[0], night.color[1], night.color[2], night.color[3]);
        
        this.colorToUse.mult(1.7f);
        
        ChangeColorEffect changeToEffect = (ChangeColorEffect)ObjectRegistry.superPool.get(ChangeColorEffect.class);
        changeToEffect.setTimeToFinish(transitionTime);
        changeToEffect.setColor(this.colorToUse);
        this.sky.addEffect(changeToEffect);
        
        LinkedListNode next = ((MyEntityManager)ObjectRegistry.entityManager).cloudList.getRoot();
        LinkedListNode node;
        while(next != null)
        {
           DrawableObject cloud = (DrawableObject)next.object;
           node = next.Next;
           if(cloud == null)
           {
              next = node;
              continue;
           }
           else
           {
              next = node;
           }
           
           // Night's cloud effects come from the object pool, while the other branches build
           // theirs with new.
           ChangeColorEffect changeToEffect2 = (ChangeColorEffect)ObjectRegistry.superPool.get(ChangeColorEffect.class); 
           changeToEffect2.setTimeToFinish(transitionTime);
           changeToEffect2.setColor(this.colorToUse);
           cloud.addEffect(changeToEffect2);
        }
        
        FadeEffect stars = new FadeEffect();
        stars.setTimeToFinish(transitionTime);
        stars.setEndOpacity(0.70f);
        this.stars.addEffect(stars);

       
        
        // Same guard as Dusk, but played without the extra 0.80 argument.
        if(this.cricketSoundStream <= 0)
           cricketSoundStream = ObjectRegistry.soundSystem.play(crickets, true);
        
        return;
     }
   }

   /**
    * Resets each building and tree that exists; the sky, clouds and day phase are left as they
    * are.
    */
   public void reset() 
   {
     int ndx;
     for(ndx = 0; ndx < cities.length; ++ndx)
     {
        if(this.cities[ndx] == null)
           continue;
        this.cities[ndx].reset();
     }
     
     for(ndx = 0; ndx < forest.length; ++ndx)
     {
        if(this.forest[ndx] == null)
           continue;
        this.forest[ndx].reset();
     }
   }

   /**
    * Advances the three timers this method owns. When a cloud burst is on and its timer runs out,
    * it restores the saved speed and writes it into every cloud. Then it rolls for wind every 5 s
    * and, every 10 s, plays birds by day or stops the wind otherwise.
    */
   public void update() 
   {
      if(isDayChange)
      {
         this.cloudMoveTime.update();
      
         if(this.cloudMoveTime.isTimeUp())
         {
            // Restores the speed saved by Day or Dusk and clears the flag, so the next transition
            // can start a new burst.
            World.CloudSpeed = speed;
            isDayChange = false;
            
            LinkedListNode next = ((MyEntityManager)ObjectRegistry.entityManager).cloudList.getRoot();
            LinkedListNode node;
            while(next != null)
            {
               CloudEntity cloud = (CloudEntity)next.object;
               node = next.Next;
               if(cloud == null)
               {
                  next = node;
                  continue;
               }
               else
               {
                  next = node;
               }
               
               // Clouds keep the boosted velocity until this loop, since they are set only here
               // and in setDayCode.
               cloud.velocity.X = CloudSpeed;
            }       

         }
      }
      
      this.playSound.update();

      this.windTimer.update();
      if(this.windTimer.isTimeUp())
      {
         this.windTimer.reset();
         // A wind gust plays only when the roll is below 1, and its stream id is kept so it can be
         // stopped later.
         int choice = Utility.getRandomInt(0, 4);
         if(choice < 1)
         {
            windSoundStream = ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.wind), false);
         }
      }

      // Checked after the wind roll, so both can happen on the same update.
      if(this.playSound.isTimeUp())
      {
         this.playSound.reset();
         if(dayCode == DayCode.Day)
         {
            // The two bird calls get one roll, so each day tick plays exactly one of them.
            int choice = Utility.getRandomInt(0, 2);
            if(choice == 0)
            {
               ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.birds1), false);
            }
            else
            {
               ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.birds2), false);
            }
         }
         else if(windSoundStream > 0)
         {
            ObjectRegistry.soundSystem.stop(windSoundStream);
            windSoundStream = -1;
         }
      }
   }

   public void scheduleForDraw() {}
   
}
