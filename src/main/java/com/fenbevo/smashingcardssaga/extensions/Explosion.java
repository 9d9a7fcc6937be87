/*
 * Builds short particle bursts of small coloured squares on the entity that was the sprite's
 * parent at construction. Both createExplosion overloads set up the same particle system: one
 * emits at the stored x, y, the other at the coordinates it is given. Each call attaches a new
 * system to the target and registers a timer that later detaches that system and unregisters
 * itself, so calls can overlap. The target is read only once, so moving the sprite to another
 * parent later does not change where the particles go.
 */
package com.fenbevo.smashingcardssaga.extensions;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

/**
 * Bursts coloured squares at a point and removes them after burstSeconds seconds. The particles go on
 * the sprite's parent, so the sprite must be attached before construction.
 */
public class Explosion {

	/**
	 * A null parent at construction makes every createExplosion call fail when it attaches.
	 */
	IEntity target;
	private float x, y;
	BaseGameActivity activity;
	
	public Explosion(IMenuItem sprite, BaseGameActivity activity, float x, float y) {
		this.target = sprite.getParent();
		this.activity = activity;
		this.x = x;
		this.y = y;
	}
	
	public Explosion(Sprite sprite, BaseGameActivity activity, float x, float y) {
		this.target = sprite.getParent();
		this.activity = activity;
		this.x = x;
		this.y = y;
	}

	public void createExplosion(final Color color1, final Color color2, final Color color3, final Color color4) {
				
		int maxParticles = 200;
		int burstSeconds = 1;
		final PointParticleEmitter particleEmitter = new PointParticleEmitter(x, y);
		IEntityFactory<Rectangle> recFact = new IEntityFactory<Rectangle>() {
		
			@Override
			public Rectangle create(float pX, float pY) {
				// Each square is 7x7 and is created at x, y, the same point the emitter is built
				// on.
				Rectangle rect = new Rectangle(x, y, 7, 7, activity.getVertexBufferObjectManager());

				// Math.random lies in [0,1), so each colour gets a quarter of the range: for
				// example 0.6 picks color3.
				double randNum = Math.random();
				
				if(randNum < 0.25) {
					rect.setColor(color1);
				} else if(randNum >= 0.25 && randNum < 0.5) {
					rect.setColor(color2);
				} else if(randNum >= 0.5 && randNum < 0.75) {
					rect.setColor(color3);
				} else {
					rect.setColor(color4);
				}				
				return rect;
			}
		};
		// Emits 500 particles a second with at most maxParticles, 200, alive at once, so the cap
		// is reached after about 0.4 s.
		final ParticleSystem<Rectangle> particleSystem = new ParticleSystem<Rectangle>( recFact, particleEmitter, 500, 500, maxParticles); 
		// Each particle gets an x and y speed between -700 and 700 units per second.
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Rectangle>(-700,700,-700,700));
		// Each particle fades from alpha 1 to 0 over the first 0.5 × burstSeconds seconds of its
		// own life, and spins through 360 degrees over burstSeconds.
		particleSystem.addParticleModifier(new AlphaParticleModifier<Rectangle>(0,0.5f * burstSeconds,1,0)); 
		particleSystem.addParticleModifier(new RotationParticleModifier<Rectangle>(0,burstSeconds,0,360));
		target.attachChild(particleSystem);	
		
		
		// Fires once after burstSeconds; the callback removes the system, re-sorts the remaining
		// children and unregisters itself from the target.
		target.registerUpdateHandler( new TimerHandler(burstSeconds,new ITimerCallback() {                 
			@Override
			public void onTimePassed( final TimerHandler pTimerHandler){
				particleSystem.detachSelf();
				target.sortChildren(); 
				target.unregisterUpdateHandler(pTimerHandler);
			}}));	
	}
	
	/**
	 * The x and y parameters shadow the fields in this method and its factory, so the coordinates
	 * stored at construction are not used here.
	 */
	public void createExplosion(final Color color1, final Color color2, final Color color3, final Color color4, final float x, final float y) {
				
		int maxParticles = 200;
		int burstSeconds = 1;
		final PointParticleEmitter particleEmitter = new PointParticleEmitter(x, y);
		IEntityFactory<Rectangle> recFact = new IEntityFactory<Rectangle>() {
		
			@Override
			public Rectangle create(float pX, float pY) {
				Rectangle rect = new Rectangle(x, y, 7, 7, activity.getVertexBufferObjectManager());

				double randNum = Math.random();
				
				if(randNum < 0.25) {
					rect.setColor(color1);
				} else if(randNum >= 0.25 && randNum < 0.5) {
					rect.setColor(color2);
				} else if(randNum >= 0.5 && randNum < 0.75) {
					rect.setColor(color3);
				} else {
					rect.setColor(color4);
				}				
				return rect;
			}
		};
		final ParticleSystem<Rectangle> particleSystem = new ParticleSystem<Rectangle>( recFact, particleEmitter, 500, 500, maxParticles); 
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Rectangle>(-700,700,-700,700));
		particleSystem.addParticleModifier(new AlphaParticleModifier<Rectangle>(0,0.5f * burstSeconds,1,0)); 
		particleSystem.addParticleModifier(new RotationParticleModifier<Rectangle>(0,burstSeconds,0,360));
		target.attachChild(particleSystem);	
		
		
		target.registerUpdateHandler( new TimerHandler(burstSeconds,new ITimerCallback() {                 
			@Override
			public void onTimePassed( final TimerHandler pTimerHandler){
				particleSystem.detachSelf();
				target.sortChildren(); 
				target.unregisterUpdateHandler(pTimerHandler);
			}}));	
	}
}
