/*
 * Maps non-null keys to non-null values through an array of buckets, each a singly linked
 * HashEntry chain. put, get and remove clear the sign bit of hashCode and pick a bucket by bit
 * mask when the length is a power of two, or by modulo otherwise. rehash reuses each stored hash
 * to refill a table about twice as long. keys and values walk the buckets in the same order, so
 * their arrays line up index for index.
 */
package app.game;

public final class ObjectHashMap 
{	
	private int count;
	private HashEntry[] entries;
	private final int maxFullness;
	private final boolean powerOfTwo;

	public ObjectHashMap()
	{
		this(16, 75);
	}

	public ObjectHashMap(int maxCapacity)
	{
		this(maxCapacity, 75);
	}

	private ObjectHashMap(int maxCapacity, int maxFullness)
	{
		if (maxCapacity <= 0)
		{
			throw new IllegalArgumentException();
		}

		// Table length is maxCapacity * 100 / maxFullness and is never rounded up. The default of
		// 16 gives 1600 / 75 = 21 slots, and 21 is not a power of two, so buckets use modulo.
		// maxCapacity 3 gives 4 slots, which uses the mask.
		int capacity = (maxCapacity * 100) / maxFullness;
		int powerOfTwoloadFactor;
		for (powerOfTwoloadFactor = 1; capacity > powerOfTwoloadFactor; powerOfTwoloadFactor <<= 1) {}

		// Fixed for the map's lifetime; rehash keeps a power-of-two length one by doubling it, and
		// grows any other length to 2n - 1, for example 21 to 41.
		this.powerOfTwo = powerOfTwoloadFactor == capacity;
		this.entries = new HashEntry[capacity];
		this.maxFullness = maxFullness;
	}

	public final boolean containsKey(Object obj)
	{
		return get(obj) != null;
	}

	/**
	 * Returns null only when the key is absent, since put never stores null values; containsKey
	 * depends on this. A null key throws.
	 */
	public final Object get(Object obj)
	{	
		if (obj != null)
		{
			int num = obj.hashCode();
			int index;
			if (powerOfTwo)
			{
				// Clearing the sign bit keeps the mask or modulo result from being negative.
				index = (num & 0x7fffffff) & (entries.length - 1);
			}
			else
			{
				index = (num & 0x7fffffff) % (entries.length);
			}
			HashEntry entry = entries[index];
			if (entry != null)
			{
				do
				{
					if (entry.key.equals(obj)) return entry.value;   
					entry = entry.next;
				}
				while (entry != null);
			}
			return null;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Moves each entry to the tail of its new bucket, so order inside a chain is kept. Each
	 * entry's next link is saved before it is cut, so the walk along the old chain goes on.
	 */
	private void rehash()
	{
		int newCapacity;
		if (powerOfTwo)
		{
			newCapacity = entries.length << 1;
		}
		else
		{
			newCapacity = (entries.length << 1) - 1;
		}

		HashEntry[] tempEntries = new HashEntry[newCapacity];
		for (int j = 0 ; j < entries.length; j++)
		{
			HashEntry json = entries[j];
			while (json != null)
			{
				int index;
				if (powerOfTwo)
				{
					index = (json.hash & 0x7fffffff) & (newCapacity - 1);
				}
				else
				{
					index = (json.hash & 0x7fffffff) % newCapacity;
				}

				HashEntry entry = tempEntries[index];
				if (entry != null)
				{
					while (entry.next != null)
					{
						entry = entry.next;
					}

					entry.next = json;
				}
				else
				{
					tempEntries[index] = json;
				}

				HashEntry entry2 = json;
				json = json.next;
				entry2.next = null;
			}
		}
		entries = tempEntries;
	}

	public final Object[] keys()
	{
		// Sized from count, so count must match the number of chained entries exactly.
		Object[] objArray = new Object [count];
		int index = 0;
		for (int i = 0; i < entries.length; i++)
		{
			HashEntry entry = entries[i];
			while (entry != null)
			{
				objArray[index] = entry.key;
				index++;
				entry = entry.next;
			}
		}
		return objArray;
	}

	public final Object put(Object key, Object value)
	{
		if ((key != null) && (value != null))
		{
			// The integer load check runs before the insert. With 21 slots, count 15 gives 71 and
			// count 16 gives 76, which is above 75, so the 17th new key triggers rehash.
			if (((count * 100) / entries.length) > maxFullness)
			{
				rehash();
			}

			int hashCode = key.hashCode();
			int index;
			if (powerOfTwo)
			{
				index = (hashCode & 0x7fffffff) & (entries.length - 1);
			}
			else
			{
				index = (hashCode & 0x7fffffff) % (entries.length);
			}
			HashEntry item = entries[index];
			if (item == null)
			{
				HashEntry me = new HashEntry(hashCode, key, value);
				entries[index] = me;
				count++;
				return null;
			}

			HashEntry internal2 = null;
			do
			{
				// An existing key has its value replaced and the old value returned, and count
				// does not change. A new key is added at the chain's tail.
				if (item.key.equals(key))
				{
					Object oldvalue = item.value;
					item.value = value;
					return oldvalue;
				}

				internal2 = item;
				item = item.next;
			}
			while (item != null);
			internal2.next = new HashEntry(hashCode, key, value);
			count++;
			return null;
		}
		StringBuffer buff = new StringBuffer();
		buff.append("HashMap cannot accept null key [").append(key)
		.append("] or value [").append(value).append("].");
		throw new IllegalArgumentException(buff.toString());
	}

	public final Object remove(Object key)
	{	
		if (key != null)
		{
			int num = key.hashCode();
			int index;
			if (powerOfTwo)
			{
				index = (num & 0x7fffffff) & (entries.length - 1);
			}
			else
			{
				index = (num & 0x7fffffff) % (entries.length);
			}

			HashEntry item = entries[index];
			if (item != null)
			{
				HashEntry internal2 = null;  
				do
				{
					if (item.key.equals(key))
					{
						// Removing a chain's head means the bucket slot itself must point to the
						// next entry.
						if (internal2 == null)
						{
							entries[index] = item.next;
						}
						else
						{
							internal2.next = item.next;
						}
						count--;
						return item.value;    
					}
					internal2 = item;
					item = item.next;
				}	
				while (item != null) ;
			}
			return null;
		}
		throw new IllegalArgumentException();
	}

	public final int size()
	{
		return count;
	}

	public final String toString()
	{
		StringBuffer buff = new StringBuffer(count * 23);
		buff.append(super.toString()).append("{\n");
		// Lists values, not keys, one per line after the Object.toString header.
		Object[] keys = values();
		for (int i = 0; i < keys.length; i++)
		{
			buff.append(keys[i]);
			buff.append('\n');
		}
		buff.append('}');
		return buff.toString();
	}

	public final Object[] values()
	{
		Object[] objArray = new Object [count];
		int index = 0;
		for (int i = 0; i < entries.length; i++)
		{
			HashEntry entry = entries[i];
			while (entry != null)
			{
				objArray[index] = entry.value;
				index++;
				entry = entry.next;
			}
		}
		return objArray;
	}

}
