/*
 * Holds one shared instance of each spawner in static fields. allocate() must run before any of
 * them is used, because they stay null until then, and calling it again replaces every instance.
 */
package com.wellelia.missiledefender.Spawner;

public class SuperSpawner 
{
	public static SparkSpawner sparkSpawner;
	public static TrailSpawner trailSpawner;
	public static NumberSpawner numberSpawner;
	public static CloudSpawner cloudSpawner;
	public static EnemyMissileSpawner enemyMissileSpawner;
	public static FireSpawner fireSpawner;
	
	public static void allocate()
	{
		sparkSpawner = new SparkSpawner();
		trailSpawner = new TrailSpawner();
		numberSpawner = new NumberSpawner();
		cloudSpawner = new CloudSpawner();
		enemyMissileSpawner = new EnemyMissileSpawner();
		fireSpawner = new FireSpawner();
	}
}
