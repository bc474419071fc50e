/*
 * Single-method callback that StepTimer calls and RoutePath implements.
 */
package app.game;

public interface Updatable 
{

	public void update();
	
}
