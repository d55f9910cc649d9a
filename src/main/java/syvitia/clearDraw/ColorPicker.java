/*
 * Offers sixteen fixed colors in a dialog and applies the tapped one to a caller's Paint. The
 * constructor parses the colors once into fields named by row and column. Each setColor call
 * builds a new dialog from the colormenu layout, gives each button its color and attaches one
 * shared listener. A click sets the Paint's color, may reset the panel's drawing, refreshes the
 * shortcut views when they are enabled, and closes the dialog.
 */
package syvitia.clearDraw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;

public class ColorPicker {
	
	
	/**
	 * Owner of each dialog built in setColor.
	 */
	Context cont;
	/**
	 * Used by the listener to reach panel, the showShortcuts flag and the showShortcuts method.
	 */
	Main main;
	/**
	 * Each of the sixteen fields holds the color of the button whose id has the same name, for
	 * example color23 for R.id.color23.
	 */
	int color11, color12, color13, color14;
	int color21, color22, color23, color24;
	int color31, color32, color33, color34;
	int color41, color42, color43, color44;
	
	
	/**
	 * The listener reads this field at click time, not the setColor argument, so a click recolors
	 * the Paint passed in the latest setColor call.
	 */
	Paint paint;
	
	/**
	 * Each string has an ff alpha, so every preset is fully opaque; the color11 string matches the
	 * default brush color Panel sets at startup.
	 */
	public ColorPicker(Context cont, Main main){
		this.cont = cont;
		this.main = main;
		
		
		color11 = Color.parseColor("#ffa80a0a");
		color12 = Color.parseColor("#fff1130b");
		color13 = Color.parseColor("#fff06108");
		color14 = Color.parseColor("#fff9e20c");
		color21 = Color.parseColor("#ff1c1449");
		color22 = Color.parseColor("#ff1b1c8c");
		color23 = Color.parseColor("#ff4f1458");
		color24 = Color.parseColor("#fffe3060");
		color31 = Color.parseColor("#ff0d4f0d");
		color32 = Color.parseColor("#ff197e19");
		color33 = Color.parseColor("#ff0ad60a");
		color34 = Color.parseColor("#ff8b580c");
		color41 = Color.parseColor("#ff0c0c0d");
		color42 = Color.parseColor("#ff333336");
		color43 = Color.parseColor("#ff59595b");
		color44 = Color.parseColor("#fff1f1f7");
	}
	
	/**
	 * When number is 1, picking a color also wipes the drawing; any other value only recolors the
	 * Paint.
	 */
	public void setColor(Paint newPaint, int number){
		paint = newPaint;
		
		// A new Dialog and new listeners are made on every call, so nothing from an earlier call
		// is reused.
		final Dialog colorMenu = new Dialog(cont);
		// The colormenu layout must hold all sixteen button ids; findViewById returns null for a
		// missing id, and the setBackgroundColor call below it would then throw
		// NullPointerException.
		colorMenu.setContentView(R.layout.colormenu);
		colorMenu.setTitle("Colors");
		colorMenu.setCancelable(true);
		
		// Each button's background shows the color it applies, so the dialog itself is the
		// palette.
		Button colorButton11 = (Button)colorMenu.findViewById(R.id.color11);
		colorButton11.setBackgroundColor(color11);
		Button colorButton12 = (Button)colorMenu.findViewById(R.id.color12);
		colorButton12.setBackgroundColor(color12);
		Button colorButton13 = (Button)colorMenu.findViewById(R.id.color13);
		colorButton13.setBackgroundColor(color13);
		Button colorButton14 = (Button)colorMenu.findViewById(R.id.color14);
		colorButton14.setBackgroundColor(color14);
		Button colorButton21 = (Button)colorMenu.findViewById(R.id.color21);
		colorButton21.setBackgroundColor(color21);
		Button colorButton22 = (Button)colorMenu.findViewById(R.id.color22);
		colorButton22.setBackgroundColor(color22);
		Button colorButton23 = (Button)colorMenu.findViewById(R.id.color23);
		colorButton23.setBackgroundColor(color23);
		Button colorButton24 = (Button)colorMenu.findViewById(R.id.color24);
		colorButton24.setBackgroundColor(color24);
		Button colorButton31 = (Button)colorMenu.findViewById(R.id.color31);
		colorButton31.setBackgroundColor(color31);
		Button colorButton32 = (Button)colorMenu.findViewById(R.id.color32);
		colorButton32.setBackgroundColor(color32);
		Button colorButton33 = (Button)colorMenu.findViewById(R.id.color33);
		colorButton33.setBackgroundColor(color33);
		Button colorButton34 = (Button)colorMenu.findViewById(R.id.color34);
		colorButton34.setBackgroundColor(color34);
		Button colorButton41 = (Button)colorMenu.findViewById(R.id.color41);
		colorButton41.setBackgroundColor(color41);
		Button colorButton42 = (Button)colorMenu.findViewById(R.id.color42);
		colorButton42.setBackgroundColor(color42);
		Button colorButton43 = (Button)colorMenu.findViewById(R.id.color43);
		colorButton43.setBackgroundColor(color43);
		Button colorButton44 = (Button)colorMenu.findViewById(R.id.color44);
		colorButton44.setBackgroundColor(color44);
		
		// One listener serves all sixteen buttons and picks its branch by comparing the clicked
		// view's id.
		View.OnClickListener listener = new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Every branch runs the same four steps and differs only in which color field it
				// applies.
				if(v.getId() == R.id.color11){
					paint.setColor(color11);
					// resetBitmap fills the whole bitmap with canvasColor and empties the undo
					// history, so this path discards the current drawing.
					if(number == 1)
						main.panel.resetBitmap();
					// Calls main.showShortcuts only while that flag is set, so the shortcut views
					// are refreshed only when they are in use.
					if(main.showShortcuts)
						main.showShortcuts();
					// Closing here ends the pick; setCancelable(true) above also lets the user
					// leave with no change.
					colorMenu.dismiss();
				}if(v.getId() == R.id.color12){
					paint.setColor(color12);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color13){
					paint.setColor(color13);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color14){
					paint.setColor(color14);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color21){
					paint.setColor(color21);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color22){
					paint.setColor(color22);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color23){
					paint.setColor(color23);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color24){
					paint.setColor(color24);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color31){
					paint.setColor(color31);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color32){
					paint.setColor(color32);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color33){
					paint.setColor(color33);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color34){
					paint.setColor(color34);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color41){
					paint.setColor(color41);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color42){
					paint.setColor(color42);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color43){
					paint.setColor(color43);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}if(v.getId() == R.id.color44){
					paint.setColor(color44);
					if(number == 1)
						main.panel.resetBitmap();
					if(main.showShortcuts)
						main.showShortcuts();
					colorMenu.dismiss();
				}
			}
		};
		
		// Without this registration a button would show its color but do nothing when tapped.
		colorButton11.setOnClickListener(listener);
		colorButton12.setOnClickListener(listener);
		colorButton13.setOnClickListener(listener);
		colorButton14.setOnClickListener(listener);
		colorButton21.setOnClickListener(listener);
		colorButton22.setOnClickListener(listener);
		colorButton23.setOnClickListener(listener);
		colorButton24.setOnClickListener(listener);
		colorButton31.setOnClickListener(listener);
		colorButton32.setOnClickListener(listener);
		colorButton33.setOnClickListener(listener);
		colorButton34.setOnClickListener(listener);
		colorButton41.setOnClickListener(listener);
		colorButton42.setOnClickListener(listener);
		colorButton43.setOnClickListener(listener);
		colorButton44.setOnClickListener(listener);
		
		// show returns at once; the Paint changes later, only when a button is clicked.
		colorMenu.show();
	}
	

}
