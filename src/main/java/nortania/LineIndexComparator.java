/*
 * Compares an item's getOperations value with a fixed line index; itemAt uses the sign of the
 * result to steer its binary search toward that line.
 */
package nortania;

final class LineIndexComparator implements Hasher
{
	LineIndexComparator(final StyledLineDecorator owner, final int lineIndex)
	{
		this.lineIndex = lineIndex;
	}

	@Override
	public final int hash(final Object object)
	{
		return CompareUtils.compareInts(((TransferHandler) object).getOperations(), this.lineIndex);
	}

	private int lineIndex;
}
