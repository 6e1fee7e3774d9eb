/*
 * Holds a season number and its episode count. Equality and hashing use both fields, but ordering
 * compares only the season number. Two seasons with the same number but different counts therefore
 * compare as 0 while being unequal, and a TreeSet keeps just one of them.
 */
package be.cyritec.model.file.mediacleaner;

import java.util.Objects;

public class SeasonLO implements Comparable<SeasonLO> {
	private int seasonNumber, episodesCount;

	public SeasonLO(int seasonNumber, int episodesCount) {
		super();
		this.seasonNumber = seasonNumber;
		this.episodesCount = episodesCount;
	}
	
	public int getSeasonNumber() {
		return seasonNumber;
	}

	public int getEpisodesCount() {
		return episodesCount;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(episodesCount, seasonNumber);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SeasonLO other = (SeasonLO) obj;
		return episodesCount == other.episodesCount && seasonNumber == other.seasonNumber;
	}
	
	@Override
	public String toString() {
		// Season 3 with 10 episodes prints "Saison 03, 10 épisodes".
		return "Saison "+String.format("%02d",seasonNumber)+", "+episodesCount+" épisodes";
	}
	
	@Override
	public int compareTo(SeasonLO o) {
		// The result is -1, 0 or 1, with no subtraction.
		if(this.getSeasonNumber()==o.getSeasonNumber())
			return 0;
		return this.getSeasonNumber()>o.getSeasonNumber()?1:-1;
	}
}
