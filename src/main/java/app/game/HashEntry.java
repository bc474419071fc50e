/*
 * One link in ObjectHashMap's bucket chains; it keeps the key's hash so that rehash never calls
 * hashCode again.
 */
package app.game;

public final class HashEntry 
{
	public final int hash;
	public final Object key;  
	public Object value;
	public HashEntry next;   
	
	public HashEntry (int hash, Object key, Object value)  
	{  
		this.hash = hash;
		this.key = key;
		this.value = value;
	}
}
