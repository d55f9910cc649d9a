/*
 * Custom View that draws on an offscreen bitmap through the canvas c and copies that bitmap to the
 * screen on each onDraw. Pen and spray strokes are written straight into the bitmap, while line,
 * line-string, rectangle, circle and crosshair previews go only onto the screen canvas and vanish
 * on the next frame. drawRectangle and drawCircle write those shapes into the bitmap. The fields
 * x0/y0, x1/y1 and xStart/yStart carry touch points between frames. undo restores the newest entry
 * of undoList, resetBitmap clears everything, and onDraw rotates the bitmap when the display's
 * height no longer matches it.
 */
package syvitia.clearDraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

public class Panel extends View{

	/**
	 * Draws into bitmap; rebuilt whenever bitmap is replaced, or strokes would land on the
	 * discarded bitmap.
	 */
	Canvas c;
	Bitmap bitmap;
	DisplayMetrics metrics;
	Main main;
	/**
	 * paintColor is the brush, paintBlue the translucent crosshair, canvasColor the background
	 * fill, and sprayPaint takes the brush color before each spray.
	 */
	Paint paintColor, paintBlue, canvasColor, sprayPaint;
	float dispW, dispH, density, crosX, crosY, brushSize;
	float canvasToolsHeight, canvasToolsWidth;
	
	/**
	 * onDraw draws strokes and previews only while this is false.
	 */
	boolean fingerUp;
	boolean landScape, showCross;
	/**
	 * onDraw tests each tool flag on its own, so if several were true each would draw; the
	 * constructor enables only pen.
	 */
	boolean pen, line, rect, lineString, spray, circle;
	Display display;
	/**
	 * x0/y0 is the current point and x1/y1 the point from the previous frame; xStart/yStart anchor
	 * shapes, and xPrev/yPrev with lineCount serve the line-string tool.
	 */
	int xStart, yStart, x0, y0, x1, y1, xPrev, yPrev, lineCount;
	
	/**
	 * Snapshots for undo, oldest first; undo takes them from the end of this list.
	 */
	ArrayList<Bitmap> undoList;

	Random random;
	
	public Panel(Context context, Main main, DisplayMetrics metrics){
		
		super(context);
	
		this.main = main;
		this.metrics = metrics;
		density = metrics.density;
		
		// Must exist before the resetBitmap call below, which clears it.
		undoList = new ArrayList<Bitmap>();
		
		//spray stuff
		random = new Random();
		
		// Sizes are in dp and multiplied by density, so brush size 4 at density 2 gives an 8 px
		// stroke.
		brushSize = 4;
		lineCount = 0;
		
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		dispW = display.getWidth();
		dispH = display.getHeight();
		
		//paints
		paintColor = new Paint();
		paintColor.setColor(Color.parseColor("#ffa80a0a")); //hardcoded red color
		paintColor.setAntiAlias(true); //antialiasing
		paintColor.setStrokeWidth(brushSize*density);
		paintBlue = new Paint();
		paintBlue.setColor(Color.BLUE);
		paintBlue.setAntiAlias(true);
		// The crosshair width is 3 px unscaled, and alpha 85 of 255 makes it about one third
		// opaque.
		paintBlue.setStrokeWidth(3);
		paintBlue.setAlpha(85);
		canvasColor = new Paint();
		canvasColor.setColor(Color.parseColor("#ffffffff")); //hardcoded white color
		sprayPaint = new Paint();
		sprayPaint.setAntiAlias(true);
		
		//bitmap
		resetBitmap();
		
		//boolean
		fingerUp = true;
		landScape = false;
		showCross = false;
		pen = true;
		line = false;
		rect = false;
		lineString = false;
		spray = false;
		circle = false;
		
		//shortcut menu visibility controll stuff
		canvasToolsHeight = 85*density;
		// The shortcut hiding zone is 135 by 85 dp at the top left; at density 2 that is 270 by
		// 170 px.
		canvasToolsWidth = 135*density;
		
	}
	
	/**
	 * Copies the newest snapshot to a mutable RGB_565 bitmap before recycling it, since a recycled
	 * bitmap cannot be read; does nothing when the list is empty.
	 */
	public void undo(){
		
		if(undoList.size() > 0){
			
			Bitmap undidBitmap = undoList.get(undoList.size()-1);
			bitmap = undidBitmap.copy(Bitmap.Config.RGB_565, true);
			undidBitmap.recycle();
			
			undoList.remove(undidBitmap);
			
			c = new Canvas(bitmap);

			invalidate();
			
			System.gc();
		}
		
	}
	
	/**
	 * Sizes the new bitmap to the display at call time, so it follows the current orientation.
	 */
	public void resetBitmap(){
		
		bitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.RGB_565);
		c = new Canvas(bitmap);
		c.drawColor(canvasColor.getColor());
		undoList.clear();
		lineCount = 0;
		System.gc();
		invalidate();
		
	}
	
	/**
	 * Re-reads the display after a change and parks the pen points at -10, outside the visible
	 * area, so the next pen segment does not join the previous stroke.
	 */
	public void resetValues(){
		
		WindowManager wm = (WindowManager)main.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		
		x0 = -10;
		y0 = -10;
		x1 = -10;
		y1 = -10;
	
		
	}
	
	/**
	 * Euclidean distance, for example (0,0) to (3,4) gives 5; the squares are computed in int
	 * before the square root.
	 */
	public double calculateDist(int x0, int y0, int x1, int y1){
		
		return Math.sqrt((x0 - x1)*(x0 - x1) + (y0 - y1)*(y0 - y1));
	}
	
	/**
	 * Takes display height by width from the old bitmap, its pre-rotation size, then rotates; with
	 * an 800 high, 480 wide display and a 480 by 800 bitmap, rotating 90 gives 800 by 480.
	 */
	public void rotateBitmap(float degrees){
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, display.getHeight(), display.getWidth(), matrix, true);
		c = new Canvas(bitmap); // rotated bitmap
	}
	/**
	 * Same crop and rotation, but returns the result and leaves bitmap and c unchanged.
	 */
	public Bitmap rotateBitmap(float degrees, Bitmap bitmap){
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, display.getHeight(), display.getWidth(), matrix, true);
	}
	
	public void setColor(Paint color){
		paintColor = color;
	}
	
	public Paint getColor(){
		return paintColor;
	}
	
	/**
	 * Commits the outline into the bitmap, then restores FILL, which the pen's end circles in
	 * onDraw need.
	 */
	public void drawRectangle(int x0, int y0){
		
		paintColor.setStyle(Paint.Style.STROKE);
		c.drawRect(xStart, yStart, x0, y0, paintColor);
		paintColor.setStyle(Paint.Style.FILL);
		
	}
	public void drawCircle(int x0, int y0){
		
		paintColor.setStyle(Paint.Style.STROKE);
		c.drawArc(new RectF(xStart, yStart, x0, y0), 0, 360, true, paintColor);
		paintColor.setStyle(Paint.Style.FILL);
		
	}
	
	/**
	 * Scans a square of side radius around x0,y0 and keeps a pixel only on a 1-in-10 roll and
	 * inside the circle of radius/2; with radius 8 about 50 pixels qualify, so a frame adds about
	 * 5 dots.
	 */
	void sprayPaint(){
		
		sprayPaint.setColor(paintColor.getColor());
		
		//draw a circle with specific brush size
		int radius = (int)(brushSize*density);
		
		int startX = x0 - radius/2;
		int startY = y0 - radius/2;
		
		for(int y=startY; y < startY+radius; y++){
			
			for(int x=startX; x < startX+radius; x++){
				
				boolean chance = random.nextInt(10) == 1; //chance
				
				if(chance && ((x-x0)*(x-x0) + (y-y0)*(y-y0) <= (radius/2)*(radius/2))){
					
					c.drawPoint(x, y, sprayPaint);
					
				}
				
			}
			
		}
		
		
	}
	
	
	@Override 
	public void onDraw(Canvas canvas){

		// turn the bitmap when the display orientation has changed
		if(bitmap.getHeight() > display.getHeight()){
			// A bitmap taller than the display means the screen turned to landscape.
			rotateBitmap(270);
		}
		// A shorter bitmap means it turned back to portrait.
		if(bitmap.getHeight() < display.getHeight()){
			rotateBitmap(90);
		}
		
		// Hides both shortcut views while the finger is inside the top-left zone, so they do not
		// cover the stroke.
		if(main.showShortcuts){
			if(fingerUp == false){
				if (x0 < canvasToolsWidth && y0 < canvasToolsHeight){
					main.toolsShort.setVisibility(INVISIBLE);
					main.colorsShort.setVisibility(INVISIBLE);
				}else{
					main.toolsShort.setVisibility(VISIBLE);
					main.colorsShort.setVisibility(VISIBLE);
				}
			}
		}
		
	
		// Joins the previous and current points and caps both ends with filled circles, which
		// closes gaps between segments.
		if(pen == true && fingerUp == false){
			c.drawLine(x0, y0, x1, y1, paintColor);
			c.drawCircle(x0, y0, ((brushSize*density - 1)/2), paintColor);
			c.drawCircle(x1, y1, ((brushSize*density - 1)/2), paintColor);
		} 
		
		if(spray == true && fingerUp == false){
			sprayPaint();
		}

		// The bitmap is copied first, so previews drawn after it show on screen but never enter
		// the bitmap.
		canvas.drawBitmap(bitmap, 0, 0, null);
		

		// The current point becomes the previous one for the next frame's pen segment.
		x1 = x0;
		y1 = y0;
		
		if(fingerUp == false){
			
			// After the first segment, the preview starts from the last corner instead of the
			// start point.
			if(lineString == true){
				if(lineCount > 0){
					canvas.drawLine(xPrev, yPrev, x0, y0, paintColor);
					canvas.drawCircle(xPrev, yPrev, ((brushSize*density - 1)/2), paintColor);
				}else{
					canvas.drawLine(xStart, yStart, x0, y0, paintColor);
				}		
			}
			if(line == true){
				canvas.drawLine(xStart, yStart, x0, y0, paintColor);
			}
			if(rect == true){
				
				paintColor.setStyle(Paint.Style.STROKE);
				canvas.drawRect(xStart, yStart, x0, y0, paintColor);
				paintColor.setStyle(Paint.Style.FILL);
				
			}
			if(circle == true){
				
				paintColor.setStyle(Paint.Style.STROKE);
				canvas.drawArc(new RectF(xStart, yStart, x0, y0), 0, 360, true, paintColor);
				paintColor.setStyle(Paint.Style.FILL);
				
			}
			// Crosshair lines span the full display width and height through the touch point.
			if(showCross){
				canvas.drawLine(0, y0, display.getWidth(), y0, paintBlue);
				canvas.drawLine(x0, 0, x0, display.getHeight(), paintBlue);
			}
		}

	}
	
	
	
	
}
