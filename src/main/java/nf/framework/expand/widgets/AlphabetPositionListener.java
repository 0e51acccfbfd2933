package nf.framework.expand.widgets;

/**
 * Tells {@link AlphabetListView} where the rows of a letter start.
 */
public interface AlphabetPositionListener {

	/**
	 * @param letter the touched letter of the index bar, "A" to "Z" or "#"
	 * @return the position of the first row of that letter, or -1 if there is none
	 */
	public int getPosition(String letter);
}
