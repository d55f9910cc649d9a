/*
 * Runs a full-screen drawing screen: touch events paint strokes and shapes onto the Panel's bitmap
 * through its canvas, and dialogs choose the tool, brush size, paint and canvas colors, and save
 * or share the picture. On touch down the bitmap is copied into a bounded undo list and the start
 * point is stored. On touch up the finished line, rectangle, circle or linestring segment is
 * drawn, and the panel is then invalidated. The active tool is held as boolean flags on the panel,
 * and every tool button sets exactly one of them true. Back undoes, holding back clears the
 * drawing, and Menu opens the options dialog. On a configuration change the panel state is handed
 * over as an ordered list and put back in onStart.
 */
package syvitia.clearDraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.admob.android.ads.AdView;
import com.admob.android.ads.SimpleAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is itself the listener given to the GestureDetector built in onCreate. Most of its
 * gesture callbacks return false or do nothing.
 */
public class Main extends Activity implements OnGestureListener {

	CheckBox crossBox;
	long downTime;
	long upTime;
	CheckBox shortcutBox;
	/**
	 * Whether the tools and colors shortcut buttons are visible. It is kept across configuration
	 * changes at index 13 of the retained list.
	 */
	boolean showShortcuts = false;
	/**
	 * Replaced with a new bitmap on every call to updateShortcutButtons, filled with the current
	 * paint color.
	 */
	Bitmap colorShortcutBitmap;
	/**
	 * Both main and cont are set to this activity so the anonymous listeners can pass it to helper
	 * methods.
	 */
	Main main;
	RelativeLayout relativeLay;
	View adLayout;

	Panel panel;
	ColorPicker colorPicker;
	/**
	 * Looked up again each time the tools dialog is built. increaseBrushSize and decreaseBrushSize
	 * draw into whichever view was found last, so they depend on createToolsMenu having run first.
	 */
	ImageView brushSize;
	Context cont;
	/**
	 * These flags stop the max and min toasts from repeating. Each flag is cleared when a step in
	 * the opposite direction succeeds.
	 */
	boolean toastIncShowing;
	boolean toastDecShowing;
	ImageButton colorsShort;
	ImageButton toolsShort;
	AdView adBanner;
	DisplayMetrics metrics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, so it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // set fullscreen
																// mode
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen
																	// on

		metrics = new DisplayMetrics();
		// Filled once here. Its density scales the stroke width, the brush preview and the
		// shortcut icons.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		gestureScanner = new GestureDetector(this);
		gestureScanner.setIsLongpressEnabled(true);

		toastDecShowing = false;
		toastIncShowing = false;

		showShortcuts = false;

		relativeLay = new RelativeLayout(this);
		// The panel is added first. The ad and shortcut layouts inflated into the same
		// RelativeLayout afterwards are drawn on top of it.
		panel = new Panel(this, this, metrics);
		relativeLay.addView(panel, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a root attaches the layout and returns the root itself. adLayout is
		// therefore relativeLay, and findViewById searches the whole tree.
		adLayout = inflater.inflate(R.layout.adview, relativeLay);
		AdView adView = (AdView) adLayout.findViewById(R.id.ad);
		adView.setAdListener(new SimpleAdListener());

		// id.ad brings "AdView" object
		View shortcutLayout = inflater.inflate(R.layout.canvastools,
				relativeLay);
		toolsShort = (ImageButton) shortcutLayout
				.findViewById(R.id.toolsShortcutButton);
		colorsShort = (ImageButton) shortcutLayout
				.findViewById(R.id.colorsShortcutButton);
		// Both shortcuts start hidden. Only showShortcuts makes them visible.
		toolsShort.setVisibility(View.INVISIBLE);
		colorsShort.setVisibility(View.INVISIBLE);

		setContentView(relativeLay);

		cont = this;
		main = this;
		// The colors shortcut passes paintColor with mode 0, while the custom canvas button passes
		// canvasColor with mode 1.
		colorPicker = new ColorPicker(cont, this);

		Button.OnClickListener listenerShortcutbuttons = new Button.OnClickListener() {

			public void onClick(View v) {
				if (v.getId() == R.id.toolsShortcutButton)
					createToolsMenu(cont);
				if (v.getId() == R.id.colorsShortcutButton)
					colorPicker.setColor(panel.paintColor, 0);
			}
		};
		toolsShort.setOnClickListener(listenerShortcutbuttons);
		colorsShort.setOnClickListener(listenerShortcutbuttons);
	}

	private GestureDetector gestureScanner;

	/**
	 * Draws each finished shape only on ACTION_UP, using the start point saved on ACTION_DOWN.
	 * Every event, including moves, then updates the current point and redraws the panel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		super.onTouchEvent(me);
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			// Caps the undo list at five snapshots. Sizes 0 to 4 just append, reaching 5. At size
			// 5 the oldest copy is recycled and removed before the new one is added, so the size
			// stays at 5.
			if (panel.undoList.size() > 4) {
				panel.undoList.get(0).recycle();
				panel.undoList.remove(0);
				panel.undoList.add(panel.bitmap.copy(Config.RGB_565, true));
				System.gc();
			} else
				panel.undoList.add(panel.bitmap.copy(Config.RGB_565, true));
			// On down the previous and current points are both set to the touch point, so nothing
			// is drawn between this stroke and the last one.
			panel.x0 = panel.x1 = (int) me.getX();
			panel.y0 = panel.y1 = (int) me.getY();
			panel.xStart = (int) me.getX();
			panel.yStart = (int) me.getY();
			panel.fingerUp = false;
		}
		if (me.getAction() == MotionEvent.ACTION_UP) {
			panel.fingerUp = true; // stop drawing sprayPaint
			// The line tool draws only on release, from the down point to the up point, with the
			// current paint.
			if (panel.line)
				panel.c.drawLine(panel.xStart, panel.yStart, (int) me.getX(),
						(int) me.getY(), panel.paintColor);
			if (panel.rect) {
				panel.drawRectangle((int) me.getX(), (int) me.getY());
			}
			if (panel.circle) {
				panel.drawCircle((int) me.getX(), (int) me.getY());

			}

			// Linestring chains segments. The first release joins the down point to the up point.
			// Each later release joins the previous release point to the new one and adds a dot at
			// the joint. The up point is then kept as the next start.
			if (panel.lineString) {
				panel.lineCount++;
				if (panel.lineCount > 1) {
					panel.c.drawLine(panel.xPrev, panel.yPrev, (int) me.getX(),
							(int) me.getY(), panel.paintColor);
					// brushSize is cast to int before it is multiplied by density. For example, 10
					// at density 1.5 gives (15 - 1) / 2 = 7 as the joint radius.
					panel.c.drawCircle(panel.xPrev, panel.yPrev, (((int) panel.brushSize
							* panel.density - 1) / 2), panel.paintColor);
				} else {
					panel.c.drawLine(panel.xStart, panel.yStart,
							(int) me.getX(), (int) me.getY(), panel.paintColor);
				}
				panel.xPrev = (int) me.getX();
				panel.yPrev = (int) me.getY();
			}
			// Showing the shortcuts again after each stroke also refreshes their icons.
			if (showShortcuts)
				showShortcuts();
		}
		panel.x0 = (int) me.getX();
		panel.y0 = (int) me.getY();
		panel.invalidate();

		// Returning true keeps this activity receiving the move and up events of the same gesture.
		return true;
	}

	/**
	 * Builds a new dialog on each call. Three preset buttons are tinted with the color they apply,
	 * and the fourth opens the color picker for the canvas.
	 */
	public void createCanvasMenu(Context cont) {
		final Dialog canvasMenu = new Dialog(cont);
		canvasMenu.setContentView(R.layout.canvas);
		canvasMenu.setTitle("Canvases");
		canvasMenu.setCancelable(true);
		Button canvasButton1 = (Button) canvasMenu.findViewById(R.id.canvas1);
		Button canvasButton2 = (Button) canvasMenu.findViewById(R.id.canvas2);
		Button canvasButton3 = (Button) canvasMenu.findViewById(R.id.canvas3);
		Button canvasButton4 = (Button) canvasMenu
				.findViewById(R.id.customCanvas);
		canvasButton1.setBackgroundColor(Color.parseColor("#fff5f0b6"));
		canvasButton2.setBackgroundColor(Color.parseColor("#ffffffff"));
		canvasButton3.setBackgroundColor(Color.parseColor("#fffbf79a"));

		OnClickListener listener = new OnClickListener() {

			public void onClick(View v) {
				if (v.getId() == R.id.canvas1) {
					// The canvas paint color is changed before resetBitmap is called, and the
					// dialog is dismissed afterwards.
					panel.canvasColor.setColor(Color.parseColor("#fff5f0b6"));
					panel.resetBitmap();
					canvasMenu.dismiss();
				}
				if (v.getId() == R.id.canvas2) {
					panel.canvasColor.setColor(Color.parseColor("#ffffffff"));
					panel.resetBitmap();
					canvasMenu.dismiss();
				}
				if (v.getId() == R.id.canvas3) {
					panel.canvasColor.setColor(Color.parseColor("#fffbf79a"));
					panel.resetBitmap();
					canvasMenu.dismiss();
				}
				if (v.getId() == R.id.customCanvas) {
					// The custom choice only hands canvasColor to the picker with mode 1. The
					// bitmap is not reset in this branch.
					colorPicker.setColor(panel.canvasColor, 1);
					canvasMenu.dismiss();
				}
			}
		};
		canvasButton1.setOnClickListener(listener);
		canvasButton2.setOnClickListener(listener);
		canvasButton3.setOnClickListener(listener);
		canvasButton4.setOnClickListener(listener);
		canvasMenu.show();
	}

	public void shareCanvas(Bitmap bitmap) {
		// The bitmap is inserted into the media store, and the returned content URI string is
		// attached as the shared stream. The store answers null when it could not take the picture.
		String path = Images.Media.insertImage(getContentResolver(), bitmap,
				"ClearDrawImage", null);
		if (path == null) {
			makeToast(cont, "Error in file saving!");
			return;
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// FLAG_ACTIVITY_NEW_TASK starts the chooser's target in its own task.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse(path));
		sendIntent.setType("image/jpg");
		startActivity(Intent.createChooser(sendIntent,
				"Choose sharing method"));

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Holding back first sends an event with repeat count 0, which undoes once. The repeats
		// that follow clear the drawing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) // undo
																				// on
																				// single
																				// back
		{
			panel.undo();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() > 0) // reset on long back press
		{
			panel.resetBitmap();

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The options dialog is built again on every Menu press. Its listener closes it for
			// colors, tools and canvas, but leaves it open after save and share.
			Dialog options = new Dialog(this);
			options.setContentView(R.layout.options);
			options.setTitle("           Options");
			options.setCancelable(true);
			Button toolsButton = (Button) options.findViewById(R.id.toolsButton);
			Button colorsButton = (Button) options
					.findViewById(R.id.colorsButton);
			Button canvasButton = (Button) options
					.findViewById(R.id.canvasButton);
			Button saveButton = (Button) options.findViewById(R.id.saveButton);
			Button shareButton = (Button) options
					.findViewById(R.id.shareButton);

			Button.OnClickListener listener = new Button.OnClickListener() {

				public void onClick(View v) {
					if (v.getId() == R.id.colorsButton) {
						options.dismiss();
						colorPicker.setColor(panel.paintColor, 0);

					}
					if (v.getId() == R.id.toolsButton) {
						options.dismiss();
						createToolsMenu(cont);
					}

					if (v.getId() == R.id.canvasButton) {
						options.dismiss();
						createCanvasMenu(cont);
					}
					if (v.getId() == R.id.saveButton) {
						String path = saveAsJPEG(panel.bitmap);
						// A null MIME type lets the media scanner work out the type from the .jpg
						// extension, so the saved file shows up in the gallery.
						new MediaScannerNotifier(cont, path, null);
					}
					if (v.getId() == R.id.shareButton) {
						
						shareCanvas(panel.bitmap);

					}
				}
			};
			colorsButton.setOnClickListener(listener);
			toolsButton.setOnClickListener(listener);
			canvasButton.setOnClickListener(listener);
			saveButton.setOnClickListener(listener);
			shareButton.setOnClickListener(listener);

			options.show();
			return true;
		}

		else

		{ // default key handling
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Packs the panel state into a list in a fixed order. onStart reads it back by the same
	 * indices, so the two methods must be changed together. Primitives are boxed when added.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		ArrayList<Object> objectList = new ArrayList<Object>();
		objectList.add(panel.bitmap);
		objectList.add(panel.c);
		objectList.add(panel.undoList);
		objectList.add(panel.paintColor);
		objectList.add(panel.canvasColor);
		objectList.add(panel.brushSize);
		objectList.add(panel.pen);
		objectList.add(panel.line);
		objectList.add(panel.rect);
		objectList.add(panel.circle);
		objectList.add(panel.lineString);
		objectList.add(panel.spray);
		objectList.add(panel.showCross);
		objectList.add(showShortcuts);
		return objectList;
	}

	/**
	 * When the activity is recreated after a configuration change, this replaces the fresh panel's
	 * fields with the retained objects, unboxing the Float and Boolean values. On a first start
	 * the retained object is null and nothing changes.
	 */
	public void onStart() {
		super.onStart();
		Object object = getLastNonConfigurationInstance();
		if (object != null) {
			ArrayList<Object> objectList = (ArrayList<Object>) object;
			panel.bitmap = (Bitmap) objectList.get(0);
			panel.c = (Canvas) objectList.get(1);
			panel.undoList = (ArrayList<Bitmap>) objectList.get(2);
			panel.paintColor = (Paint) objectList.get(3);
			panel.canvasColor = (Paint) objectList.get(4);
			panel.brushSize = (Float) objectList.get(5);
			panel.pen = (Boolean) objectList.get(6);
			panel.line = (Boolean) objectList.get(7);
			panel.rect = (Boolean) objectList.get(8);
			panel.circle = (Boolean) objectList.get(9);
			panel.lineString = (Boolean) objectList.get(10);
			panel.spray = (Boolean) objectList.get(11);
			panel.showCross = (Boolean) objectList.get(12);
			showShortcuts = (Boolean) objectList.get(13);
			if (showShortcuts)
				showShortcuts();
			panel.invalidate();
		}
	}

	public void onResume() {
		super.onResume();
		// The preferences file is named "settins", and that exact name is what keeps the flag.
		SharedPreferences settings = getSharedPreferences("settins", MODE_PRIVATE);
		if (settings.getBoolean("firstRun", true)) {
			final AlertDialog pleaseReview = new AlertDialog.Builder(this)
					.create();
			pleaseReview.setTitle("Message");
			pleaseReview
					.setMessage("New in version 2.0:\n\n-Share your picture\n-Spray paint tool\n-Linestring tool\n\nIf you like this app please help it get more popular and give it a rating in Android Market or even write a review.\n\nThank you :)");
			pleaseReview.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only pressing Ok stores firstRun as false. If the dialog is cancelled any
					// other way, it appears again on the next resume.
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstRun", false);
					editor.commit();
					pleaseReview.dismiss();

				}
			});
			pleaseReview.show();

		}

	}

	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Shows a long toast near the top of the screen, offset by four twenty-fifths of the panel
	 * width. For example, a width of 480 gives 76.8, which becomes 76 px.
	 */
	public void makeToast(Context cont, String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0,
				(int) ((panel.dispW / 25.0F) * 4.0F));
		toast.show();
	}

	/**
	 * Raises the brush size by 2 while it is below 40. From 38 it becomes 40, and any further
	 * press shows the max toast once.
	 */
	public void increaseBrushSize(Main main) {
		if (panel.brushSize < 40) {
			panel.brushSize += 2;
			// The stroke width is in pixels, so brushSize is scaled by density. At 1.5 density a
			// size of 20 gives 30 px.
			panel.paintColor.setStrokeWidth(panel.brushSize * metrics.density);
			toastDecShowing = false;
			float size = 50 * metrics.density;
			// The preview is size + 1 square so the border drawn at x = size still fits inside.
			// For example, density 1.5 gives size 75 and a 76x76 bitmap with a circle of radius
			// brushSize * 0.75.
			Bitmap templ = Bitmap.createBitmap((int) (size + 1),
					(int) (size + 1), Config.RGB_565);
			Canvas cnv = new Canvas(templ);
			cnv.drawColor(panel.canvasColor.getColor());
			Paint white = new Paint();
			white.setColor(Color.WHITE);
			cnv.drawLine(0, 0, size, 0, white);
			cnv.drawLine(0, size, size, size, white);
			cnv.drawLine(0, 0, 0, size, white);
			cnv.drawLine(size, 0, size, size, white);
			cnv.drawCircle(size / 2, size / 2,
					(panel.brushSize * metrics.density) / 2, panel.paintColor);
			brushSize.setImageBitmap(templ);

		} else {
			if (!toastIncShowing) {
				makeToast(cont, "Max brush size reached");
				toastIncShowing = true;
			}
		}
	}

	/**
	 * Lowers the brush size by 2 while it is above 2. From 4 it becomes 2, and a further press
	 * shows the min toast once.
	 */
	public void decreaseBrushSize(Main main) {
		if (panel.brushSize > 2) {
			panel.brushSize -= 2;
			panel.paintColor.setStrokeWidth(panel.brushSize * metrics.density);
			toastIncShowing = false;
			float size = 50 * metrics.density;
			Bitmap templ = Bitmap.createBitmap((int) size + 1, (int) size + 1,
					Config.RGB_565);
			Canvas cnv = new Canvas(templ);
			cnv.drawColor(panel.canvasColor.getColor());
			Paint white = new Paint();
			white.setColor(Color.WHITE);
			cnv.drawLine(0, 0, size, 0, white);
			cnv.drawLine(0, size, size, size, white);
			cnv.drawLine(0, 0, 0, size, white);
			cnv.drawLine(size, 0, size, size, white);

			cnv.drawCircle(size / 2, size / 2,
					(panel.brushSize * metrics.density) / 2, panel.paintColor);
			brushSize.setImageBitmap(templ);
		} else {
			if (!toastDecShowing) {
				makeToast(cont, "Min brush size reached");
				toastDecShowing = true;
			}
		}
	}

	/**
	 * Redraws both shortcut icons. The colors button becomes a square of the paint color, 30 *
	 * density px wide after rounding; for example, 45 px at density 1.5.
	 */
	public void updateShortcutButtons() {
		colorShortcutBitmap = Bitmap.createBitmap(
				Math.round(30 * metrics.density),
				Math.round(30 * metrics.density), Config.ARGB_8888);
		Canvas temp = new Canvas(colorShortcutBitmap);
		temp.drawColor(panel.paintColor.getColor());
		colorsShort.setImageBitmap(colorShortcutBitmap);

		// Each flag is checked in turn, so if more than one were true the last match would set the
		// icon. The tool buttons keep exactly one flag true.
		if (panel.pen) {
			toolsShort.setImageResource(R.drawable.brushicon);
		}

		if (panel.line) {
			toolsShort.setImageResource(R.drawable.lineicon);
		}

		if (panel.rect) {
			toolsShort.setImageResource(R.drawable.recticon);
		}
		if (panel.circle) {
			toolsShort.setImageResource(R.drawable.circleicon);
		}
		if (panel.lineString) {
			toolsShort.setImageResource(R.drawable.linestringicon);
		}
		if (panel.spray) {
			toolsShort.setImageResource(R.drawable.sprayicon);
		}
	}

	/**
	 * Makes both shortcuts visible, refreshes their icons, records the state and redraws the
	 * panel.
	 */
	public void showShortcuts() {
		toolsShort.setVisibility(View.VISIBLE);
		updateShortcutButtons();
		colorsShort.setVisibility(View.VISIBLE);
		showShortcuts = true;
		panel.invalidate();
	}

	public void dismissShortcuts() {
		toolsShort.setVisibility(View.INVISIBLE);
		colorsShort.setVisibility(View.INVISIBLE);
		showShortcuts = false;
		panel.invalidate();
	}

	/**
	 * Builds the tools dialog. It has a brush preview, plus and minus buttons, one button per
	 * tool, and two checkboxes for the crosshair and the shortcuts.
	 */
	public void createToolsMenu(Context cont) {
		final Dialog toolsMenu = new Dialog(cont);
		toolsMenu.setContentView(R.layout.tools);

		toolsMenu.setTitle("Tools");
		toolsMenu.setCancelable(true);

		float size = 50 * metrics.density;
		brushSize = (ImageView) toolsMenu.findViewById(R.id.brushSize);
		Bitmap templ = Bitmap.createBitmap((int) size + 1, (int) size + 1,
				Config.RGB_565);
		Canvas cnv = new Canvas(templ);
		cnv.drawColor(panel.canvasColor.getColor());
		Paint white = new Paint();
		white.setColor(Color.WHITE);
		cnv.drawLine(0, 0, size, 0, white);
		cnv.drawLine(0, size, size, size, white);
		cnv.drawLine(0, 0, 0, size, white);
		cnv.drawLine(size, 0, size, size, white);

		cnv.drawCircle(size / 2, size / 2,
				(panel.brushSize * metrics.density) / 2, panel.paintColor);
		brushSize.setImageBitmap(templ);
		ImageButton plusButton = (ImageButton) toolsMenu.findViewById(R.id.plus);
		ImageButton minusButton = (ImageButton) toolsMenu
				.findViewById(R.id.minus);
		ImageButton penButton = (ImageButton) toolsMenu
				.findViewById(R.id.penButton);
		ImageButton lineButton = (ImageButton) toolsMenu
				.findViewById(R.id.lineButton);
		ImageButton rectButton = (ImageButton) toolsMenu
				.findViewById(R.id.rectButton);
		ImageButton circleButton = (ImageButton) toolsMenu
				.findViewById(R.id.circleButton);
		ImageButton lineStringButton = (ImageButton) toolsMenu
				.findViewById(R.id.lineStringButton);
		ImageButton sprayButton = (ImageButton) toolsMenu
				.findViewById(R.id.sprayButton);

		crossBox = (CheckBox) toolsMenu.findViewById(R.id.checkBoxCross);
		shortcutBox = (CheckBox) toolsMenu
				.findViewById(R.id.checkBoxShowToolsShortcut);
		// The checkboxes are set before their listeners are attached, so restoring the state here
		// does not trigger the dismiss logic below.
		if (panel.showCross)
			crossBox.setChecked(true);
		if (showShortcuts)
			shortcutBox.setChecked(true);
		OnClickListener listener = new OnClickListener() {

			public void onClick(View v) {
				// Any press in this dialog while linestring is active sets lineCount back to 0, so
				// the next chain starts again from a down point.
				if (panel.lineString) // reset line counter no matter what else
										// you
										// press
					panel.lineCount = 0;
				// Plus and minus leave the dialog open so the preview can be watched. Every tool
				// button closes it.
				if (v.getId() == R.id.plus) {
					increaseBrushSize(main);
				}
				if (v.getId() == R.id.minus) {
					decreaseBrushSize(main);
				}
				if (v.getId() == R.id.penButton) {
					panel.pen = true; // reset state
					panel.line = false;
					panel.rect = false;
					panel.circle = false;
					panel.lineString = false;
					panel.spray = false;
					updateShortcutButtons();
					toolsMenu.dismiss();
				}
				if (v.getId() == R.id.lineButton) {
					panel.pen = false; // reset state
					panel.line = true;
					panel.rect = false;
					panel.circle = false;
					panel.lineString = false;
					panel.spray = false;
					updateShortcutButtons();
					toolsMenu.dismiss();

				}
				if (v.getId() == R.id.rectButton) {
					panel.pen = false; // reset state
					panel.line = false;
					panel.rect = true;
					panel.circle = false;
					panel.lineString = false;
					panel.spray = false;
					updateShortcutButtons();
					toolsMenu.dismiss();
				}

				if (v.getId() == R.id.circleButton) {
					panel.pen = false; // reset state
					panel.line = false;
					panel.rect = false;
					panel.lineString = false;
					panel.spray = false;
					panel.circle = true;
					updateShortcutButtons();
					toolsMenu.dismiss();

				}
				if (v.getId() == R.id.lineStringButton) {
					panel.pen = false; // reset state
					panel.line = false;
					panel.rect = false;
					panel.lineString = true;
					panel.spray = false;
					panel.circle = false;
					updateShortcutButtons();
					toolsMenu.dismiss();
				}
				if (v.getId() == R.id.sprayButton) {
					panel.pen = false; // reset state
					panel.line = false;
					panel.rect = false;
					panel.lineString = false;
					panel.spray = true;
					panel.circle = false;
					updateShortcutButtons();
					toolsMenu.dismiss();
				}

			}
		};

		// Changing the crosshair box either way stores the new state and closes the dialog.
		CheckBox.OnCheckedChangeListener boxListener = new CheckBox.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					panel.showCross = true;
					toolsMenu.dismiss();
				}
				if (isChecked == false) {
					panel.showCross = false;
					toolsMenu.dismiss();
				}

			}
		};

		CheckBox.OnCheckedChangeListener boxListenerShort = new CheckBox.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showShortcuts();
					updateShortcutButtons();
					toolsMenu.dismiss();

				}

				if (isChecked == false) {
					dismissShortcuts();
					toolsMenu.dismiss();
				}

			}
		};

		crossBox.setOnCheckedChangeListener(boxListener);
		shortcutBox.setOnCheckedChangeListener(boxListenerShort);
		plusButton.setOnClickListener(listener);
		minusButton.setOnClickListener(listener);
		penButton.setOnClickListener(listener);
		lineButton.setOnClickListener(listener);
		rectButton.setOnClickListener(listener);
		circleButton.setOnClickListener(listener);
		lineStringButton.setOnClickListener(listener);
		sprayButton.setOnClickListener(listener);
		toolsMenu.show();
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to DCIM/Camera on external storage. It returns
	 * the path whether or not the write succeeded.
	 */
	public String saveAsJPEG(Bitmap bitmap) {
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/DCIM/Camera");
		dir.mkdirs();
		// For example, 12,345,678,000 ms gives 12,345,678 s. Dividing by 5 gives 2,469,135, so the
		// file is ClearDraw2469135.jpg.
		long sec = Calendar.getInstance().getTimeInMillis() / 1000;
		sec = sec/5; // saves within the same five seconds share one file name
		File file = new File(dir, "ClearDraw" + sec + ".jpg");
		String fname = file.getAbsolutePath();
		// try-with-resources closes the stream on both success and failure. Any Throwable is
		// turned into an error toast.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			makeToast(cont, "File saved to Photo Gallery!");
		} catch (Throwable e) {
			makeToast(cont, "Error in file saving!");
			e.printStackTrace();
		}
		return fname;
	}

	/**
	 * Writes to one fixed file name, so each call overwrites the last temporary image. Write
	 * errors are only printed, and the path is still returned.
	 */
	public String saveAsJpegTemp(Bitmap bitmap) {
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/DCIM/TempPicture");
		dir.mkdirs();
		File file = new File(dir, "tempSendImage.jpg");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Forwards every ad callback unchanged to SimpleAdListener.
	 */
	class AdListener extends SimpleAdListener {

		@Override
		public void onFailedToReceiveAd(AdView adView) {
			super.onFailedToReceiveAd(adView);
		}

		@Override
		public void onFailedToReceiveRefreshedAd(AdView adView) {
			super.onFailedToReceiveRefreshedAd(adView);
		}

		@Override
		public void onReceiveAd(AdView adView) {
			super.onReceiveAd(adView);
		}

		@Override
		public void onReceiveRefreshedAd(AdView adView) {
			super.onReceiveRefreshedAd(adView);
		}

	}

	/**
	 * The constructor connects to the media scanner. The scan is requested only once the
	 * connection is established, and the connection is closed when it completes.
	 */
	private static class MediaScannerNotifier implements
			MediaScannerConnectionClient {
		/**
		 * Each instance owns its own connection and keeps the path and MIME type until the scanner
		 * connects.
		 */
		private MediaScannerConnection mConnection;
		private String mPath;
		private String mMimeType;

		public MediaScannerNotifier(Context context, String path,
				String mimeType) {
			mPath = path;
			mMimeType = mimeType;
			mConnection = new MediaScannerConnection(context, this);
			mConnection.connect();
		}

		public void onMediaScannerConnected() {
			// scanFile can run only after the connection is up, which is why it is called here and
			// not in the constructor.
			mConnection.scanFile(mPath, mMimeType);
		}

		public void onScanCompleted(String path, Uri uri) {
			// Disconnecting after the single scan releases the scanner service.
			mConnection.disconnect();
		}
	}

	/**
	 * The tap, fling and press callbacks leave these events unhandled by returning false or doing
	 * nothing.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true; //swallow scroll gesture
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	

}
