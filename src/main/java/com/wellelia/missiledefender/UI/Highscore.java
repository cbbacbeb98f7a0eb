/*
 * Plain holder for one leaderboard entry; the constructor takes rank before score.
 */
package com.wellelia.missiledefender.UI;

public class Highscore
{
	public int score;
	public int rank;
	public int nightCount;
	
	public Highscore(int iRank, int iScore, int iNightCount)
	{
		rank = iRank;
		score = iScore;
		nightCount = iNightCount;
	}
}
