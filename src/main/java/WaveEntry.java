public class WaveEntry
{
	public byte type;
	public byte level;
	public short price;

	public WaveEntry(byte theType, byte theLevel, byte theNumber)
	{
		type = theType;
		level = theLevel;
		// Price is 100 per number, so 3 gives 300.
		price = (short)(100 * theNumber);
	}
}
