/*
 * Runs a live wallpaper that draws a photo, turned and fitted into a chosen frame image, beneath
 * three lists of animated sprites. The engine reads its settings from the default
 * SharedPreferences in onCreate(SurfaceHolder). onSharedPreferenceChanged keeps them current and
 * often empties the affected sprite lists so they refill with the new values. onSurfaceCreated
 * records the screen size in static fields, builds the frame and the photo rectangle, loads the
 * photo and sends the first Handler message. From then on each stepFrame spawns sprites, draws one
 * frame and queues the next message. Touches reach onDown through a GestureDetector and mark
 * nearby sprites as settled; for those, each frame calls bounce with the last touch point instead
 * of moving them.
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.leaf.wallpaper.FlowerSprite;
import app.leaf.wallpaper.LeafSprite;
import app.leaf.wallpaper.MirroredLeafSprite;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Each call to onCreateEngine makes a new LeafEngine. Only the latest one is kept in engine, while
 * all engines share the static screen size below.
 */
@SuppressLint("NewApi")
public  class LeafFallingService  extends WallpaperService {
	
	/**
	 * Shared by every engine and written in onSurfaceCreated and onSurfaceChanged. The value is 0
	 * until a surface exists.
	 */
	public static int screenWidth;
	/**
	 * Set in the same two places as screenWidth. applyBackgroundFrame reads both, and every sprite
	 * constructor is passed both.
	 */
	public static int screenHeight;
	

	/**
	 * Overwritten by every onCreateEngine call, so only the most recent engine is referenced. It
	 * is set to null in onDestroy.
	 */
	public LeafEngine engine;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public Engine onCreateEngine() {
		engine = new LeafEngine();
		return engine;
	}
	@Override
	public void onDestroy() {
		engine = null;
		super.onDestroy();
	}

	/**
	 * Holds all per-wallpaper state. It is its own preference listener and gesture listener; both
	 * are wired up in onCreate(SurfaceHolder).
	 */
	public  class LeafEngine extends Engine  implements SharedPreferences.OnSharedPreferenceChangeListener,
			GestureDetector.OnGestureListener {

		
		/**
		 * Sprites in spawn order. stepFrame appends at most on every fifth tick. Only the first
		 * bubbleNumber bubbles, or fishNumber entries of each other list, are moved, drawn or
		 * hit-tested.
		 */
		public ArrayList<FlowerSprite> bubbleList;
		public ArrayList<LeafSprite> leftFishList;
		public ArrayList<MirroredLeafSprite> rightFishList;

		/**
		 * Alpha is set from fishAlpha and bubbleAlpha before drawing on every frame, so a changed
		 * alpha shows on the next frame.
		 */
		public Paint fishPaint;
		public Paint bubblePaint;

		public GestureDetector gestureDetector;
		/**
		 * Last point passed to onDown, -1 until the first touch. Settled sprites receive it on
		 * every frame, not only at the moment of the touch.
		 */
		public float touchX;
		public float touchY;

		/**
		 * Frame image drawn over the photo, stretched to the whole screen. It is replaced in
		 * applyBackgroundFrame and recycled there and in onSurfaceDestroyed.
		 */
		public Bitmap frameBitmap;
		/**
		 * Decoded photo. It is null until a load succeeds, and a later failed load leaves it as it
		 * was.
		 */
		public Bitmap customBackground;
		/**
		 * Drawn in the photo rectangle whenever customBackground is null.
		 */
		public Bitmap placeholderBitmap;

		/**
		 * Rectangle the photo is stretched into, in the canvas coordinates after the turn by
		 * rotation. applyBackgroundFrame sets it for each frame choice as fractions of the screen
		 * size.
		 */
		public int backgroundTop;
		public int backgroundBottom;
		public int backgroundRight;
		public int backgroundLeft;

		public String bubbleDirectionText;
		public String backgroundPref;
		public String fishDirectionText;
		/**
		 * 0 draws only the left list, 1 only the right list and 2 both. Any other value draws
		 * neither, although both lists still fill.
		 */
		public int fishDirection;
		public int fishAlpha;
		public int fishNumber;
		public int fishSize;
		public int bubbleSize;
		/**
		 * Passed unchanged to FlowerSprite.move for every bubble that is not settled.
		 */
		public int bubbleDirection;
		public boolean touchFishEnabled;
		public boolean touchBubbleEnabled;

		public Random random;
		/**
		 * Opened as a file path with FileInputStream. While it is null and nothing has been
		 * loaded, the placeholder is shown.
		 */
		public String imagePath;
		public String backgroundImagePref;
		/**
		 * Carries the animation loop as message 0. stepFrame queues the next message at its end.
		 */
		public Handler frameHandler;
		
		/**
		 * Starts at -1 before the first tick, then cycles through 0 to 9999.
		 */
		public int frameCounter;
		/**
		 * Milliseconds between ticks, computed as 50 minus fishspeed.
		 */
		public int animationDelay;
		/**
		 * Five kinds per side with two frames each, decoded in onCreate(SurfaceHolder). A sprite
		 * shows its second frame while its idleFrames is above zero.
		 */
		public Bitmap leftFish1Frame1;
		public Bitmap rightFish1Frame1;
		public Bitmap leftFish2Frame1;
		public Bitmap rightFish2Frame1;
		public Bitmap leftFish3Frame1;
		public Bitmap rightFish3Frame1;
		public Bitmap leftFish4Frame1;
		public Bitmap rightFish4Frame1;
		public Bitmap leftFish5Frame1;
		public Bitmap rightFish5Frame1;
		public Bitmap leftFish1Frame2;
		public Bitmap rightFish1Frame2;
		public Bitmap leftFish2Frame2;
		public Bitmap rightFish2Frame2;
		public Bitmap leftFish3Frame2;
		public Bitmap rightFish3Frame2;
		public Bitmap leftFish4Frame2;
		public Bitmap rightFish4Frame2;
		public Bitmap leftFish5Frame2;
		public Bitmap rightFish5Frame2;
		public Bitmap bubbleBitmap1;
		public Bitmap bubbleBitmap2;
		public Bitmap bubbleBitmap3;
		public int bubbleNumber;
		/**
		 * "0", "1" or "2", compared as strings when a bubble bitmap is picked.
		 */
		public String bubbleSelection;
		/**
		 * May contain "All" and any of "Fish1" to "Fish5". stepFrame spawns one sprite per entry
		 * it recognises.
		 */
		public Set<String> selectedLeftSet;
		public Set<String> selectedRightFishes;
		/**
		 * A set holding only "All". It is the default for both selection preferences.
		 */
		public Set<String> defaultSelection;
		public int bubbleAlpha;
		/**
		 * Output size of the last decodeScaledBitmap call, overwritten by each call.
		 */
		public int scaledWidth;
		public int scaledHeight;

		/**
		 * Runs before onCreate(SurfaceHolder), so only what needs neither preferences nor a
		 * surface is set up here.
		 */
		public LeafEngine(){
			imagePath = null;
			customBackground = null;
			defaultSelection = new HashSet<>(Arrays.asList("All"));
			// Handler() binds to the Looper of the thread that constructs the engine. Every tick
			// therefore runs on that thread, one after another, and message 0 is the only one
			// acted on.
			frameHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 0) {
						try{
							// On a NullPointerException the tick is run once more. An exception
							// from that second call propagates out of handleMessage.
							stepFrame();
						}catch(NullPointerException e)
						{
							stepFrame();
						}
					}
				}
			};
			// deviceWidth and deviceHeight must be assigned before decodeScaledBitmap below, which
			// scales by them.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			deviceWidth = dm.widthPixels;
			deviceHeight = dm.heightPixels;
			// Gives frameBitmap a value before any surface exists. applyBackgroundFrame replaces
			// it once the screen size is known.
			frameBitmap = decodeScaledBitmap(getResources(), R.drawable.frame_1);
			
			
		}
		/**
		 * Display size at construction, used only to scale decoded frames and the placeholder. The
		 * static screen size follows the surface instead.
		 */
		public final int deviceWidth;
		public final int deviceHeight;

		
		/**
		 * Fills black, then stretches the photo, or the placeholder when no photo is loaded, into
		 * the background rectangle on a canvas turned by rotation degrees about its origin.
		 * Because the turn is about the origin, the rectangle is moved as well as tilted.
		 */
		public final void  drawBackground( Canvas canvas )
		{
			canvas.save();
            // A photo path with no loaded photo triggers a load here, so a load that keeps failing
            // is retried on every frame.
            if(imagePath != null && customBackground == null)
            	loadCustomBackground();
            
            Bitmap b = customBackground;
            
            Rect r,r2;
            
            // Clears the previous frame everywhere, including the area around the photo that the
            // frame image does not cover.
            canvas.drawRGB( 0, 0, 0 );
            
            // The photo (or the placeholder) is drawn rotated into the frame's window.
            if (b != null ) {
				canvas.rotate( rotation );
				b = customBackground;
				r = new Rect(0, 0, customBackground.getWidth(), customBackground.getHeight());
				r2 = new Rect(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);
				canvas.drawBitmap(b, r, r2,
						null);
				// Turning by 360 - rotation completes a full turn. restore below also returns the
				// matrix to its saved state.
				canvas.rotate( 360 - rotation );
			} else {
				canvas.rotate( rotation );
				b = placeholderBitmap;
				r = new Rect(0, 0, placeholderBitmap.getWidth(), placeholderBitmap.getHeight());
				r2 = new Rect(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);
				canvas.drawBitmap(b, r, r2, null);
				canvas.rotate( 360 - rotation );
			}
            
            canvas.restore();
		}
		
		/**
		 * Decodes the file at imagePath in two passes: bounds first, then pixels at a power-of-two
		 * sample size chosen against the longer screen side. Example: an 8000x6000 photo on a
		 * 1080x1920 screen gives bitmapSize 1920. Halving to 4000x3000 still covers it, but
		 * 2000x1500 does not, so scale ends at 2.
		 */
		public final void loadCustomBackground() {
            if(imagePath != null) { 

                int bitmapSize = Math.max( LeafFallingService.screenWidth, LeafFallingService.screenHeight );

                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try {
                       // The bounds pass fills only outWidth and outHeight. The stream is opened a
                       // second time below because this one has been read. Each is closed after use.
                       try (FileInputStream in = new FileInputStream( imagePath )) {
                              BitmapFactory.decodeStream( in, null, options );
                       }

                       int imageHeight = options.outHeight;
                       int imageWidth = options.outWidth;
                       int scale = 1;
                       // Raise the sample size while the halved image still covers the screen.
                       while ((imageWidth/2 )>= (bitmapSize) && (imageHeight/2)>= (bitmapSize)) {
                            imageHeight /= 2;
                            imageWidth /= 2;
                            scale *= 2;
                       }

                       options.inJustDecodeBounds = false;
                       // A sample size of 2 decodes about half the width and height. The result is
                       // stretched into the background rectangle anyway.
                       options.inSampleSize = scale;

                       try (FileInputStream in = new FileInputStream( imagePath )) {
                              bitmap = BitmapFactory.decodeStream( in, null, options );
                       }
                } catch (IOException e) {
                       // An unreadable file is only logged. bitmap stays null, so customBackground
                       // keeps its earlier value.
                       Log.w( "com.emirac.bonk.BonkUtil", e.getMessage() );
                }
                
                // decodeStream returns null for data it cannot decode, which also leaves the
                // earlier photo in place.
                if( bitmap != null ) {
                       customBackground = Bitmap.createBitmap( bitmap, 0, 0,  bitmap.getWidth(), bitmap.getHeight() );
                }
            }
		}
		
		/**
		 * Decodes a drawable and scales both sides by one factor. The factor is the larger of two:
		 * the one making the image as tall as the display, and the one making it twice as wide.
		 * Example: a 720x1280 image on a 1080x1920 display gives max(1920/1280, 2160/720) =
		 * max(1.5, 3.0) = 3.0, so the result is 2160x3840.
		 */
		public Bitmap decodeScaledBitmap( Resources res, int id ) {
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 options.inJustDecodeBounds = true;
			 // With inJustDecodeBounds set, this call returns no pixels and only fills outWidth
			 // and outHeight.
			 BitmapFactory.decodeResource( res , id, options );
			 
			 float imageH = options.outHeight;
			 float imageW = options.outWidth;
			 // Fit the screen height, but be at least twice the screen width.
			 float ratio = Math.max( 
				deviceHeight / imageH,
				deviceWidth * 2 / imageW );
			 
			 scaledWidth = (int) ( imageW * ratio );
			 scaledHeight = (int) ( imageH * ratio );
			 
			 // New options turn inJustDecodeBounds off, so the second decode returns pixels.
			 options = new BitmapFactory.Options();
			 options.inDither = false;
			 options.inPurgeable = true;
			 options.inInputShareable = true;
			 
			 Bitmap b = BitmapFactory.decodeResource( res, id, options );
			 
			 return Bitmap.createScaledBitmap( b, scaledWidth, scaledHeight, false );
		}


		/**
		 * One animation tick: spawn sprites on every fifth tick, draw the background, frame and
		 * sprites, post the canvas, then queue the next tick. Sprites change state only inside the
		 * draw loops, so a sprite beyond the count limit stays as it was made.
		 */
		public void stepFrame() {

			// Starting from -1 makes the first tick 0, so sprites spawn at once. 10000 is a
			// multiple of 5, so the wrap back to 0 keeps the five-tick rhythm.
			frameCounter = (frameCounter + 1) % 10000;
		

			// The size check runs once before up to six adds. With "All" and all five names
			// selected, a list at 100 can therefore reach 106.
			if ((frameCounter % 5 == 0)
					&& (leftFishList.size() < 101)) {
				 

				// "All" adds one sprite of a random kind from 1 to 5. Each named "FishN" adds one
				// more of that kind, so both can apply on the same tick.
				if (selectedLeftSet.contains("All")) {
					int kind = random.nextInt(5) + 1;
					final Bitmap b;
					final Bitmap b2;
					if (kind == 1) {
						b = leftFish1Frame1;
						b2 = leftFish1Frame2;	
					} else if (kind == 2) {
						b = leftFish2Frame1;
						b2 = leftFish2Frame2;
					} else if (kind == 3) {
						b = leftFish3Frame1;
						b2 = leftFish3Frame2;
					} else if (kind == 4) {
						b = leftFish4Frame1;
						b2 = leftFish4Frame2;
					} else if (kind == 5) {
						b = leftFish5Frame1;
						b2 = leftFish5Frame2;
					} else {
						b = leftFish1Frame1;
						b2 = leftFish1Frame2;
					}

					leftFishList.add(new LeafSprite(b, b2, LeafFallingService.screenHeight,
							LeafFallingService.screenWidth, fishSize));
				}
				if (selectedLeftSet.contains("Fish1"))
					leftFishList.add(new LeafSprite(leftFish1Frame1, leftFish1Frame2,
							LeafFallingService.screenHeight, LeafFallingService.screenWidth, fishSize));
				if (selectedLeftSet.contains("Fish2"))
					leftFishList.add(new LeafSprite(leftFish2Frame1, leftFish2Frame2,
							LeafFallingService.screenHeight, LeafFallingService.screenWidth, fishSize));
				if (selectedLeftSet.contains("Fish3"))
					leftFishList.add(new LeafSprite(leftFish3Frame1, leftFish3Frame2,
							LeafFallingService.screenHeight, LeafFallingService.screenWidth, fishSize));
				if (selectedLeftSet.contains("Fish4"))
					leftFishList.add(new LeafSprite(leftFish4Frame1, leftFish4Frame2,
							LeafFallingService.screenHeight, LeafFallingService.screenWidth, fishSize));
				if (selectedLeftSet.contains("Fish5"))
					leftFishList.add(new LeafSprite(leftFish5Frame1, leftFish5Frame2,
							LeafFallingService.screenHeight, LeafFallingService.screenWidth, fishSize));
			}

			// Same rules as the left list, using the right-side bitmaps and MirroredLeafSprite.
			if ((frameCounter % 5 == 0)
					&& (rightFishList.size() < 101)) {

				if (selectedRightFishes.contains("All")) {
					int kind = random.nextInt(5) + 1;
					final Bitmap b;
					final Bitmap b2;
					if (kind == 1) {
						b = rightFish1Frame1;
						b2 = rightFish1Frame2;
					} else if (kind == 2) {
						b = rightFish2Frame1;
						b2 = rightFish2Frame2;
					} else if (kind == 3) {
						b = rightFish3Frame1;
						b2 = rightFish3Frame2;
					} else if (kind == 4) {
						b = rightFish4Frame1;
						b2 = rightFish4Frame2;
					} else if (kind == 5) {
						b = rightFish5Frame1;
						b2 = rightFish5Frame2;
					} else {
						b = rightFish1Frame1;
						b2 = rightFish1Frame2;
					}
					rightFishList.add(new MirroredLeafSprite(b, b2, LeafFallingService.screenHeight,
							LeafFallingService.screenWidth, fishSize));
				}

				if (selectedRightFishes.contains("Fish1"))
					rightFishList.add(new MirroredLeafSprite(rightFish1Frame1,
							rightFish1Frame2, LeafFallingService.screenHeight, LeafFallingService.screenWidth,
							fishSize));
				if (selectedRightFishes.contains("Fish2"))
					rightFishList.add(new MirroredLeafSprite(rightFish2Frame1,
							rightFish2Frame2, LeafFallingService.screenHeight, LeafFallingService.screenWidth,
							fishSize));
				if (selectedRightFishes.contains("Fish3"))
					rightFishList.add(new MirroredLeafSprite(rightFish3Frame1,
							rightFish3Frame2, LeafFallingService.screenHeight, LeafFallingService.screenWidth,
							fishSize));
				if (selectedRightFishes.contains("Fish4"))
					rightFishList.add(new MirroredLeafSprite(rightFish4Frame1,
							rightFish4Frame2, LeafFallingService.screenHeight, LeafFallingService.screenWidth,
							fishSize));
				if (selectedRightFishes.contains("Fish5"))
					rightFishList.add(new MirroredLeafSprite(rightFish5Frame1,
							rightFish5Frame2, LeafFallingService.screenHeight, LeafFallingService.screenWidth,
							fishSize));
				
			}

			// Bubbles use the same cadence and 101 check but add one at a time, so this list stops
			// at 101.
			if ((frameCounter % 5 == 0)
					&& (bubbleList.size() < 101)) {

				if (!bubbleSelection.equals("0")) {
					if (!bubbleSelection.equals("1") && bubbleSelection.equals("2")) {
						random.nextInt(4);
					}
					random.nextInt(4);
				}
				random.nextInt(4);
				// Selection "2" picks the third bitmap, "1" the second, and any other value the
				// first.
				final Bitmap b = bubbleSelection.equals("2") ? bubbleBitmap3
						: bubbleSelection.equals("1") ? bubbleBitmap2 : bubbleBitmap1;
				bubbleList.add(new FlowerSprite(b, LeafFallingService.screenHeight,
						LeafFallingService.screenWidth, bubbleSize));
			}

			// An exception while drawing lands in the catch below. The canvas is still handed back
			// and the next tick queued after it, so one failed frame does not stop the animation.
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas can return null when no surface is available. The null then fails in
				// drawBackground and lands in the catch.
				c = holder.lockCanvas();
				
				drawBackground( c );
				
				// Drawn over the photo, stretched from the frame's full size to the full screen
				// size.
				c.drawBitmap( frameBitmap, 
						new Rect( 0,0, frameBitmap.getWidth(), frameBitmap.getHeight()),
						new Rect( 0, 0, LeafFallingService.screenWidth, LeafFallingService.screenHeight ),
						null 
				);
				
				fishPaint.setAlpha( fishAlpha );
				bubblePaint.setAlpha( bubbleAlpha );

				// Only the first fishNumber sprites of each list move and draw. The rest wait in
				// the list until a preference change clears it.
				int leftCount = Math.min(fishNumber, leftFishList.size());
				int rightCount = Math.min(fishNumber, rightFishList.size());
				// 0 runs the left list, 1 the right list and 2 both. Each list gets its own count.
				if (fishDirection == 0) {
					for (int i = 0; i < leftCount; i++) {
						LeafSprite fish = leftFishList
								.get(i);
						// For a settled sprite advance is not called. It is passed the last touch
						// point through bounce on every frame instead.
						if (fish.settled) {
							fish.bounce(touchX,
									touchY);
						} else {
							fish.advance();
						}
						
						// The second frame shows while idleFrames is above zero, otherwise the
						// first.
						Bitmap b = fish.bitmap;
						if (fish.idleFrames > 0) {
							b = fish.secondBitmap;
						}
						c.drawBitmap(b, fish.x, fish.y,
								fishPaint);
					}
				} else if (fishDirection == 1) {
					for (int i = 0; i < rightCount; i++) {
						MirroredLeafSprite fish = rightFishList
								.get(i);

						if (fish.settled) {
							fish.bounce(touchX,
									touchY);
						} else {
							fish.advance();
						}
						
						Bitmap b = fish.bitmap;
						if (fish.idleFrames > 0) {
							b = fish.secondBitmap;
						}
						c.drawBitmap(b, fish.x,
								fish.y, fishPaint);

					}
				} else if (fishDirection == 2) {
					for (int i = 0; i < leftCount; i++) {
						LeafSprite fish = leftFishList
								.get(i);

						if (fish.settled) {
							fish.bounce(touchX,
									touchY);
						} else {
							fish.advance();
						}
						
						Bitmap b  = fish.bitmap;
						if (fish.idleFrames > 0) {
							b = fish.secondBitmap;
							
						}
						c.drawBitmap(b, fish.x,
								fish.y, fishPaint);

					}

					for (int i = 0; i < rightCount; i++) {
						MirroredLeafSprite fish = rightFishList
								.get(i);

						if (fish.settled) {
							fish.bounce(touchX,
									touchY);
						} else {
							fish.advance();
						}
						
						Bitmap b = fish.bitmap;
						if (fish.idleFrames > 0) {
							b = fish.secondBitmap;
						}
						c.drawBitmap(b, fish.x,
								fish.y, fishPaint);

					}

					
				}

				// Bubbles are limited by bubbleNumber independently of fishDirection.
				int bubbleCount = Math.min(bubbleNumber, bubbleList.size());

				for (int i = 0; i < bubbleCount; i++) {
					FlowerSprite bubble = bubbleList
							.get(i);

					if (bubble.settled) {
						bubble.bounce(touchX,
								touchY);
					} else {
						// Bubbles that are not settled move by bubbleDirection rather than
						// advance.
						bubble.move(bubbleDirection);
					}
					
					

					c.drawBitmap(bubble.bitmap, bubble.x,
							bubble.y, bubblePaint);
				}

				

			} catch (Exception e) {
				// noop
			}
			// With the default fishspeed of 20, animationDelay is 50 - 20 = 30 ms.
			try {
				if (c != null) holder.unlockCanvasAndPost(c);
			} catch (Exception ex) {
				// noop
			}
			// Queued only after the post, so ticks never overlap. removeMessages(0) in
			// onSurfaceDestroyed and onDestroy is what ends the chain.
			frameHandler.sendEmptyMessageDelayed(0, animationDelay);
		}

		/**
		 * Hit test for a touch. Each counted sprite that is not yet settled, with its center
		 * within 80 px of the touch on both axes, becomes settled if touching that kind is
		 * enabled. Example: a sprite at (100, 200) with a 60x40 bitmap has its center at (130,
		 * 220). A touch at (200, 250) is 70 and 30 away, so the sprite is hit.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			// Stored even when nothing is hit, so sprites that are already settled get the new
			// point on their next bounce.
			touchX = e.getX();
			touchY = e.getY();
		

			int length = Math.min(fishNumber, leftFishList.size());
			for (int i = 0; i < length; i++) {
				LeafSprite leftFishPtr = leftFishList
						.get(i);

				float tx = leftFishPtr.x
						+ (leftFishPtr.bitmap.getWidth() / 2f);
				float ty = leftFishPtr.y
						+ (leftFishPtr.bitmap.getHeight() / 2f);

				if (!leftFishPtr.settled
						&& Math.abs(tx - touchX) <= 80f
						&& Math.abs(ty - touchY) <= 80f) {
					// A sprite whose center x equals the touch x exactly is skipped and stays
					// unsettled.
					if (tx == touchX)
						continue;
					
					
						if (touchFishEnabled) {
							leftFishPtr.settled = true;
							
						}
					
				}
			}

			int length2 = Math.min(fishNumber, rightFishList.size());
			for (int i = 0; i < length2; i++) {
				MirroredLeafSprite rightFishPtr = rightFishList
						.get(i);

				float tx2 = rightFishPtr.x
						+ (rightFishPtr.bitmap.getWidth() / 2f);
				float ty2 = rightFishPtr.y
						+ (rightFishPtr.bitmap.getHeight() / 2f);

				if (!rightFishPtr.settled
						&& Math.abs(tx2 - touchX) <= 80f
						&& Math.abs(ty2 - touchY) <= 80f) {
					if (tx2 == touchX)
						continue;
				
					if (touchFishEnabled) {
						rightFishPtr.settled = true;
						
					}
					
				}
			}
			
			// Bubbles use bubbleNumber for the count and touchBubbleEnabled for the switch, with
			// the same 80 px box.
			int length3 = Math.min(bubbleNumber, bubbleList.size());
			for (int i = 0; i < length3; i++) {
				FlowerSprite bubblePtr = bubbleList
						.get(i);

				float tx3 = bubblePtr.x
						+ (bubblePtr.bitmap.getWidth() / 2f);
				float ty3 = bubblePtr.y
						+ (bubblePtr.bitmap.getHeight() / 2f);

				if (!bubblePtr.settled
						&& Math.abs(tx3 - touchX) <= 80f
						&& Math.abs(ty3 - touchY) <= 80f) {
					if (tx3 == touchX)
						continue;

					if (touchBubbleEnabled) {
						bubblePtr.settled = true;
					}
				}
			}

			
			// onTouchEvent below discards the detector's result, so this value is not used by the
			// engine.
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}


		/**
		 * Degrees the canvas is turned before the photo is drawn, set together with the rectangle
		 * in applyBackgroundFrame. 355 and -5 give the same turn.
		 */
		public float rotation;

		/**
		 * A new size (the device turned) sets the static screen size, so the frame, its photo
		 * rectangle and the photo are made again for it.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			LeafFallingService.screenHeight = height;
			LeafFallingService.screenWidth = width;
			// Must follow the size update, since the rectangle and the frame height are computed
			// from the static size.
			applyBackgroundFrame( backgroundPref );
			setBackgroundImage(backgroundImagePref);
        	loadCustomBackground();
        
		}
		
		
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		try {
			// The canvas is locked only to read the surface size, and it is posted back without
			// drawing.
			Canvas c = holder.lockCanvas();
			LeafFallingService.screenHeight = c.getHeight();
			LeafFallingService.screenWidth = c.getWidth();
			applyBackgroundFrame( backgroundPref );
			setBackgroundImage(backgroundImagePref);
        	loadCustomBackground();
        
			holder.unlockCanvasAndPost(c);

			// First tick; each tick queues the next. An exception above skips this line, so no
			// animation starts for this surface.
			frameHandler.sendEmptyMessage(0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		
		// Ticks are cancelled before the frame bitmap is recycled, so no queued frame draws a
		// recycled bitmap. onSurfaceCreated decodes the frame again.
		frameHandler.removeMessages(0);
		
		if ( frameBitmap != null ) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
		
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Events arrive only because onCreate calls setTouchEventsEnabled(true). The detector
		// reports them to this engine's onDown and the other gesture methods.
		this.gestureDetector.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		// Runs once per engine before any surface exists. It decodes all sprite bitmaps, creates
		// the lists and paints, registers for preference changes and reads every setting.
		super.onCreate(surfaceHolder);

		leftFishList = new ArrayList<>();
		rightFishList = new ArrayList<>();
		bubbleList = new ArrayList<>();
		// Scaled like the frames, which also overwrites scaledWidth and scaledHeight.
		placeholderBitmap = decodeScaledBitmap(getResources(), R.drawable.pick_your_image );
		leftFish1Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_1);
		leftFish2Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_2);
		leftFish3Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_3);
		leftFish4Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_4);
		leftFish5Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_5);
		leftFish1Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_11);
		leftFish2Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_22);
		leftFish3Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_33);
		leftFish4Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_44);
		leftFish5Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_left_55);
		rightFish1Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_1);
		rightFish2Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_2);
		rightFish3Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_3);
		rightFish4Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_4);
		rightFish5Frame1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_5);
		rightFish1Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_11);
		rightFish2Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_22);
		rightFish3Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_33);
		rightFish4Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_44);
		rightFish5Frame2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.fish_right_55);
		bubbleBitmap1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bubble_1);
		bubbleBitmap2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bubble_2);
		bubbleBitmap3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.bubble_3);
		

		fishPaint = new Paint();
		fishPaint.setAntiAlias(true);
		bubblePaint = new Paint();
		bubblePaint.setAntiAlias(true);

		// -1 so the first stepFrame increments to 0 and spawns on its first tick.
		frameCounter = -1;
		random = new Random();

		// The engine is the listener, so onDown and the other gesture methods receive the detected
		// events.
		gestureDetector = new GestureDetector(this);

		touchX = -1f;
		touchY = -1f;

	
		
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(LeafFallingService.this);
		// Registered before the values are read. onDestroy unregisters it before calling super.
		prefs.registerOnSharedPreferenceChangeListener(this);

		backgroundPref = prefs.getString("back_ground", "0");
		fishAlpha = prefs.getInt("fishrate", 255);
		bubbleAlpha = prefs.getInt("bubblerate", 255);
		fishNumber = prefs.getInt("fishnumber", 30);
		// A higher fishspeed means a shorter delay. Values of 50 or more give 0 or less, which
		// Handler treats as no delay.
		animationDelay = 50 - prefs.getInt("fishspeed", 20);
		bubbleNumber = prefs.getInt("bubblenumber", 50);
		fishSize = prefs.getInt("fishsize", 0);
		bubbleSize = prefs.getInt("bubblesize", 0);
		backgroundImagePref = prefs.getString("bgImagePref", null);
		touchFishEnabled = prefs.getBoolean("touchfish", true);
		touchBubbleEnabled = prefs.getBoolean("touchbubble", true);
		fishDirectionText = prefs.getString("fish_direction", "2");
		// A stored value that is not a number makes parseInt throw NumberFormatException here, and
		// onCreate does not complete.
		fishDirection = Integer.parseInt(fishDirectionText);		
		bubbleDirectionText = prefs.getString("bubble_direction", "2");
		bubbleDirection = Integer.parseInt(bubbleDirectionText);	
		bubbleSelection = prefs.getString("bubble_selection", "0");
		// Both sets default to {"All"}, which spawns one random kind per spawn tick.
		selectedLeftSet = prefs.getStringSet("selectedleft", defaultSelection);
		selectedRightFishes = prefs.getStringSet("selectedright", defaultSelection);

		setTouchEventsEnabled(true);
	}

	/**
	 * Ticks are stopped and the listener removed before super.onDestroy, so no callback reaches a
	 * destroyed engine. The sprite bitmaps, decoded once in onCreate, are recycled only here, so a
	 * surface created again still spawns sprites.
	 */
	@Override
	public void onDestroy() {
		frameHandler.removeMessages(0);
		
		if (leftFish1Frame1 != null) {
			leftFish1Frame1.recycle();
			leftFish1Frame1 = null;
		}

		if (leftFish2Frame1 != null) {
			leftFish2Frame1.recycle();
			leftFish2Frame1 = null;
		}

		if (leftFish3Frame1 != null) {
			leftFish3Frame1.recycle();
			leftFish3Frame1 = null;
		}

		if (leftFish4Frame1 != null) {
			leftFish4Frame1.recycle();
			leftFish4Frame1 = null;
		}

		if (leftFish5Frame1 != null) {
			leftFish5Frame1.recycle();
			leftFish5Frame1 = null;
		}

		if (leftFish1Frame2 != null) {
			leftFish1Frame2.recycle();
			leftFish1Frame2 = null;
		}

		if (rightFish1Frame1 != null) {
			rightFish1Frame1.recycle();
			rightFish1Frame1 = null;
		}

		if (rightFish2Frame1 != null) {
			rightFish2Frame1.recycle();
			rightFish2Frame1 = null;
		}

		if (rightFish3Frame1 != null) {
			rightFish3Frame1.recycle();
			rightFish3Frame1 = null;
		}

		if (rightFish4Frame1 != null) {
			rightFish4Frame1.recycle();
			rightFish4Frame1 = null;
		}

		if (rightFish5Frame1 != null) {
			rightFish5Frame1.recycle();
			rightFish5Frame1 = null;
		}

		if (rightFish1Frame2 != null) {
			rightFish1Frame2.recycle();
			rightFish1Frame2 = null;
		}

		if (rightFish2Frame2 != null) {
			rightFish2Frame2.recycle();
			rightFish2Frame2 = null;
		}

		if (rightFish3Frame2 != null) {
			rightFish3Frame2.recycle();
			rightFish3Frame2 = null;
		}

		if (rightFish4Frame2 != null) {
			rightFish4Frame2.recycle();
			rightFish4Frame2 = null;
		}

		if (rightFish5Frame2 != null) {
			rightFish5Frame2.recycle();
			rightFish5Frame2 = null;
		}

		if (leftFish1Frame2 != null) {
			leftFish1Frame2.recycle();
			leftFish1Frame2 = null;
		}

		if (leftFish2Frame2 != null) {
			leftFish2Frame2.recycle();
			leftFish2Frame2 = null;
		}

		if (leftFish3Frame2 != null) {
			leftFish3Frame2.recycle();
			leftFish3Frame2 = null;
		}

		if (leftFish4Frame2 != null) {
			leftFish4Frame2.recycle();
			leftFish4Frame2 = null;
		}

		if (leftFish5Frame2 != null) {
			leftFish5Frame2.recycle();
			leftFish5Frame2 = null;
		}

		if (bubbleBitmap1 != null) {
			bubbleBitmap1.recycle();
			bubbleBitmap1 = null;
		}

		if (bubbleBitmap2 != null) {
			bubbleBitmap2.recycle();
			bubbleBitmap2 = null;
		}

		if (bubbleBitmap3 != null) {
			bubbleBitmap3.recycle();
			bubbleBitmap3 = null;
		}

		PreferenceManager.getDefaultSharedPreferences(LeafFallingService.this)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (key.equals("fishspeed")) {
			animationDelay = 50 - prefs.getInt("fishspeed", 20);
			
		} else if (key.equals("fishnumber")) {

			fishNumber = prefs.getInt("fishnumber", 30);
			// removeAll with the list itself as argument empties it.
			leftFishList.removeAll(leftFishList);
			rightFishList.removeAll(rightFishList);
			
		} else if (key.equals("bubble_selection")) {
			bubbleSelection = prefs.getString("bubble_selection", "0");
			bubbleList.removeAll(bubbleList);
			
			
		} else if (key.equals("fishrate")) {
			fishAlpha = prefs.getInt("fishrate", 255);
			leftFishList.removeAll(leftFishList);
			rightFishList.removeAll(rightFishList);
			
		} else if (key.equals("bubblerate")) {
			bubbleAlpha = prefs.getInt("bubblerate", 255);
			bubbleList.removeAll(bubbleList);
			
		} else if (key.equals("back_ground")) {
			backgroundPref = prefs.getString("back_ground", "0");
			// Only the frame and rectangle change; the loaded photo is kept.
			applyBackgroundFrame( backgroundPref );
			return;
		
		} else if (key.equals("bubble_direction")) {
			bubbleDirectionText = prefs.getString("bubble_direction", "2");
			bubbleDirection = Integer.parseInt(bubbleDirectionText);
			bubbleList.removeAll(bubbleList);
			
		} else if (key.equals("touchfish")) {
			touchFishEnabled = prefs.getBoolean("touchfish", true);

		} else if (key.equals("touchbubble")) {
			touchBubbleEnabled = prefs.getBoolean("touchbubble", true);
			
		} else if (key.equals("bubble_onoff")) {
			prefs.getBoolean("bubble_onoff", true);
			
			bubbleList.removeAll(bubbleList);
			
		} else if (key.equals("fish_direction")) {
			fishDirectionText = prefs.getString("fish_direction", "2");
			fishDirection = Integer.parseInt(fishDirectionText);
			leftFishList.removeAll(leftFishList);
			rightFishList.removeAll(rightFishList);
			

		} else if (key.equals("bubblenumber")) {
			// The list is not cleared, because the draw and touch loops already cap by
			// bubbleNumber.
			bubbleNumber = prefs.getInt("bubblenumber", 5);
			return;
			
		} else if (key.equals("fishsize")) {
			fishSize = prefs.getInt("fishsize", 0);
			leftFishList.removeAll(leftFishList);
			rightFishList.removeAll(rightFishList);
			
		} else if (key.equals("bubblesize")) {
			bubbleSize = prefs.getInt("bubblesize", 3);
			bubbleList.removeAll(bubbleList);
			
		} else if (key.equals("selectedleft")) {
			// A change to either selection set clears both sprite lists.
			selectedLeftSet = prefs.getStringSet("selectedleft", defaultSelection);
			leftFishList.removeAll(leftFishList);
			rightFishList.removeAll(rightFishList);
			
		} else if (key.equals("selectedright")) {
			selectedRightFishes = prefs.getStringSet("selectedright", defaultSelection);
			leftFishList.removeAll(leftFishList);
			rightFishList.removeAll(rightFishList);
			
		} else if (key.equals("bgImagePref")) {
			
			backgroundImagePref = prefs.getString("bgImagePref", null);
			// The new path is decoded at once rather than on the next frame.
			setBackgroundImage(backgroundImagePref);
			return;
			
		}

		
	}

	/**
	 * Stores the path and decodes it immediately. With null it only clears imagePath, and the
	 * photo already loaded stays in customBackground and is still drawn.
	 */
	public final void setBackgroundImage(String uri) {
		imagePath = uri;
		
		System.out.println("UUUUUUUUUUUUUUUUUUUUUU:::::::::::::::"+ imagePath );
		 loadCustomBackground() ;
	}

	
	// Loads the chosen frame and sets the rectangle and rotation of the photo inside it.
	public final void applyBackgroundFrame(String pref) {

		 // Recycles the current frame before decoding the next one. The null check covers
		 // onSurfaceDestroyed having already released it.
		 if( frameBitmap != null && !frameBitmap.isRecycled() ) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
		
		Bitmap frame = null;
		
		// pref must be one of "0" to "12"; otherwise frame stays null. Each value picks a frame
		// image, a rectangle in screen fractions and a rotation. Example for "0" on 1080x1920:
		// left 540 - 45 = 495, top 480 + 216 = 696, right 540 + 270 + 45 = 855, bottom 960 + 362 =
		// 1322.
		if ( pref.equals("0")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_1 );
			backgroundLeft = screenWidth/2 - screenWidth/24;
			backgroundTop =  screenHeight/4 + (int)(screenHeight/8.88);
			backgroundRight = screenWidth/2 + screenWidth/4 + screenWidth/24;
			backgroundBottom = screenHeight/2 + (int)(screenHeight/5.3);
			rotation = 8f;
		} else if( pref.equals("1")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_2 );
			backgroundLeft = (int)(screenWidth/3.2 - screenWidth/24);
			backgroundTop = screenHeight/4 + (int)(screenHeight/4.9);
			backgroundRight = screenWidth/2 + screenWidth/16 + screenWidth/24;
			backgroundBottom =  screenHeight/2 + screenHeight/20 + (int)(screenHeight/5.85);
			rotation = 355f;
		} else if( pref.equals("2")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_3 );
			backgroundLeft = screenWidth/2 + screenWidth/24 - screenWidth/19;
			backgroundTop = (int)(screenHeight/2 - screenHeight/10.7);
			backgroundRight = (int)(screenWidth/2 + screenWidth/16 + screenWidth/3 - screenWidth/20.9);
			backgroundBottom = (int)(screenHeight/2 + screenHeight/4 + screenHeight/20 - screenHeight/11.5);
			rotation = 8f;
		} else if( pref.equals("3")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_4 );
			backgroundLeft = screenWidth/2 + screenWidth/18;
			backgroundTop = screenHeight/20 + (int)(screenHeight/2.135);
			backgroundRight = screenWidth/2 + screenWidth/3 + (int)(screenWidth/13.69);
			backgroundBottom = (int)(screenHeight/2.135 + screenHeight/3.22);
			rotation = 8f;
		} else if( pref.equals("4")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_5 );
			backgroundLeft = screenWidth/2 - screenWidth/12;
			backgroundTop =  (int)(screenHeight/4.57);
			backgroundRight = screenWidth/2 + screenWidth/8 + screenWidth/12 + screenWidth/16 - screenWidth/19;
			backgroundBottom = screenHeight/5 + screenHeight/4 + screenWidth/16;
			rotation = 8f;
		} else if( pref.equals("5")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_6 );
			backgroundLeft = screenWidth/4 + screenWidth/24 + screenWidth/19;
			backgroundTop = (int)(screenHeight/2 - screenWidth/19);
			backgroundRight = screenWidth/2 + screenWidth/8 + screenWidth/12;
			backgroundBottom = screenHeight/2 + screenHeight/7 + screenHeight/8;
			rotation = 0f;
		} else if( pref.equals("6")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_7 );
			// Left is negative here, so the rectangle starts beyond the left screen edge before
			// the turn.
			backgroundLeft = -(screenWidth/6 - screenWidth/16);
			backgroundTop = (int)(screenHeight/2 + screenHeight/8 - (screenHeight/8.88));
			backgroundRight = screenWidth/6 - screenWidth/32;
			backgroundBottom = screenHeight/2 + screenHeight/4 + screenHeight/40;
			rotation = 345f;
		} else if( pref.equals("7")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_8 );
			backgroundLeft = (int)(screenWidth/5.65);
			backgroundTop = (int)(screenHeight/2 + screenHeight/22.86);
			backgroundRight = screenWidth/2;
			backgroundBottom = (int)(screenHeight/2 + screenHeight/4 + screenHeight/8.88);
			rotation = 352f;
		} else if( pref.equals("8")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_9 );
			backgroundLeft = (int)(screenWidth/2.46);
			backgroundTop = (int)(screenHeight/2.76);
			backgroundRight = (int)(screenWidth/1.33);
			backgroundBottom = (int)(screenHeight/1.48);
			rotation = 7f;
		}  else if( pref.equals("9")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_10 );
			backgroundLeft = (int)(screenWidth/2.8);
			backgroundTop = (int)(screenHeight/3.2);
			backgroundRight = screenWidth/2 + screenWidth/3;
			backgroundBottom = (int)(screenHeight/1.48);
			rotation = 5f;
		} else if( pref.equals("10")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_11 );
			backgroundLeft = (int)(screenWidth/3.35);
			backgroundTop = screenHeight/3 + screenHeight/30;
			backgroundRight = (int)(screenWidth/1.25);
			backgroundBottom = (int)(screenHeight/1.25);
			rotation = 5f;
		} else if( pref.equals("11")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_12 );
			backgroundLeft = (int)(screenWidth/6.6);
			backgroundTop = (int)(screenHeight/3.5);
			backgroundRight = (int)(screenWidth/1.55);
			backgroundBottom = (int)(screenHeight/1.48);
			rotation = -7f;
		} else if( pref.equals("12")) {
			frame = decodeScaledBitmap(
					getResources(), R.drawable.frame_13 );
			backgroundLeft = screenWidth/5;
			backgroundTop = (int)(screenHeight/2.95);
			backgroundRight = (int)(screenWidth/1.5);
			backgroundBottom = (int)(screenHeight/1.44);
			rotation = -6f;
		}
		
		// Keeps the decoded width and sets the height to the screen height. stepFrame then
		// stretches the result to the whole screen when it draws.
		frameBitmap = Bitmap.createScaledBitmap( frame, 
				frame.getWidth(), screenHeight, true );
	}
	
		}

}
