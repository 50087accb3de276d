public class Gun
{
	public byte type;
	public byte damage;
	public short speed;

	/**
	 * Any byte speed fits the short, since 127 gives 12700 and -128 gives -12800.
	 */
	public Gun(byte theType, byte theDamage, byte theSpeed)
	{
		type = theType;
		damage = theDamage;
		// Speed is 100 per step, so 3 gives 300.
		speed = (short)(100 * theSpeed);
	}
}
