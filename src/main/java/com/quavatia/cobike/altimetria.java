/*
 * Shows the altitude profile of a GPX track inside an Android activity driven by the B4A runtime.
 * The lifecycle methods build a process-wide BA and a per-instance BA and wait for the first
 * layout pass. They then raise globals, activity_create and activity_resume events, which reach
 * the underscore-prefixed handlers below. A button opens a file dialog, and _loadtrack parses the
 * chosen file into a static list of Location objects, smooths altitudes in runs of 20 points and
 * paints one grade-coloured bar per segment. A transparent overlay then feeds touches to
 * _panel_touch, which draws a cursor and has _updatecursorinfo walk the same list to report
 * distance, altitude and grade.
 */
package com.quavatia.cobike;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;

public class altimetria extends Activity implements B4AActivity{
	/**
	 * The instance that last ran onCreate or onResume, cleared in onPause. Static handlers reach
	 * views and activityBA through it, so they need an active instance.
	 */
	public static altimetria mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a nonzero width; onCreate clears it so each new
	 * instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised. It selects the processBA setup path in
	 * onCreate and is passed to activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created once while isFirst is true and reused by later instances; every
	 * event here is raised through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so the next onCreate can finish
     * it if it is still alive.
     */
    public static WeakReference<Activity> previousOne;
	public static int _gridindex = 0;
	/**
	 * The parsed track: one android.location.Location per trkpt, in file order. _loadtrack
	 * rebuilds it and changes altitudes in place; _updatecursorinfo reads it.
	 */
	public static List _trackpoints = null;
	/**
	 * This wrapper and the next two are scratch pointers moved with setObject onto list items.
	 * Setting altitude through them changes the stored Location itself.
	 */
	public static anywheresoftware.b4a.gps.LocationWrapper _currentpoint = null;
	public static anywheresoftware.b4a.gps.LocationWrapper _smoothpoint = null;
	public static anywheresoftware.b4a.gps.LocationWrapper _previouspoint = null;
	/**
	 * True once _loadtrack has drawn a track; a later non-first activity_create then reloads
	 * _filepath and _filename into the new views.
	 */
	public static boolean _graphready = false;
	public static String _filepath = "";
	public static String _filename = "";
	/**
	 * Shift added when mapping a grade to a colour; activity_create sets it to 30 and
	 * _process_globals to 0.
	 */
	public static int _coloroffset = 0;
	/**
	 * X of the cursor line drawn last, so the next touch can paint over that column.
	 */
	public static float _touchx = 0f;
	/**
	 * Sum of segment lengths in metres. _loadtrack adds to it without resetting it, so callers
	 * must zero it first.
	 */
	public static double _totaldistance = 0;
	public static double _minaltitude = 0;
	public static double _maxaltitude = 0;
	public anywheresoftware.b4a.keywords.Common _common = null;
	public anywheresoftware.b4a.objects.drawable.CanvasWrapper _graphcanvas = null;
	public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cursorcanvas = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _graphview = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _cursorview = null;
	public anywheresoftware.b4a.objects.drawable.CanvasWrapper _legendcanvas = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _legendview = null;
	public anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog _filedialog = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
	/**
	 * Transparent panel added last in _loadtrack so it lies above the graph views and receives
	 * touches under the Panel event prefix.
	 */
	public anywheresoftware.b4a.objects.PanelWrapper _overlaypanel = null;
	public com.quavatia.cobike.main _main = null;
	public com.quavatia.cobike.opciones _opciones = null;
	public com.quavatia.cobike.servicio _servicio = null;

@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // On the first run the process BA is built and the handler subs are loaded; on later runs
        // a leftover paused instance is finished instead, so only one stays alive.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.quavatia.cobike", "com.quavatia.cobike.altimetria");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (altimetria).");
				p.finish();
			}
		}
        mostCurrent = this;
        // The old per-instance BA is detached until afterFirstLayout builds a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // View sizes are unknown before layout, so creation continues in WaitForLayout, polled
        // every 5 ms.
        BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	/**
	 * Polls until the layout has a width, then fixes its measured width and height into its
	 * LayoutParams and runs afterFirstLayout once. It stops early if a run has already completed
	 * or no instance is current.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance BA and activity wrapper, then raises process globals, globals,
	 * activity_create and activity_resume in that order. Handlers therefore see initialised
	 * statics and fresh view wrappers before the layout loads.
	 */
	private void afterFirstLayout() {
        // Skips an instance replaced while it waited for layout.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.quavatia.cobike", "com.quavatia.cobike.altimetria");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter so views created for this instance start numbering again.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime is told about the new activity and the wrapper is rebuilt for
        // it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.quavatia.cobike.altimetria", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (altimetria) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the event, so handlers see true only on the first creation in this
		// process.
		isFirst = false;
		// The create handler may have paused or replaced this instance; in that case resume is not
		// raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (altimetria) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	/**
	 * Collects menu items for onCreateOptionsMenu; the list is created on first use.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		// With no items, returning false shows no menu.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
            android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, called through reflection and only
				        // on API 11 and later.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lowercased with BA.cul; a click raises name_click with the item
			// title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when a handler exists, passing the new focus state.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return altimetria.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The subExists result is cached in onKeySubExist; null means it has not been checked yet.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // From API 18 Back is consumed at once and the keypress event is raised on a later
            // handler turn; other keys are raised directly.
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hké = new HandleKeyDelayed();
                hké.kc = keyCode;
                BA.handler.post(hké);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;            
            }
        }
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress. A null or true result consumes the key, false for Back finishes
     * the activity, and any other false result lets the default handling run.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean)processBA.raiseEvent2(altimetria.this._activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                altimetria.this.finish();
                return true;
            }
            return false;
            
        }
        
    }
/**
 * Caches of subExists lookups, null until the first key event of each kind.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // A null or true result consumes the key-up; false falls back to the default.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the one that
		// created the activity.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Null when the activity pauses before afterFirstLayout has run, so no pause event is due.
        if (_activity == null)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (altimetria) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The user-closed flag is isFinishing: true when the activity is being finished rather
        // than just hidden.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Kept so that a later onCreate can finish this instance if it is still alive.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the weak reference so a destroyed instance is no longer a candidate for finishing.
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is raised on a later handler turn through ResumeMessage.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that instance is still
     * mostCurrent when it runs, so a resume queued before a pause or replacement is dropped.
     */
    private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (altimetria) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		// Raises the globals event, which reaches _globals and gives this instance fresh view
		// wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static void initializeProcessGlobals() {
		try {
            // process globals are initialized through the main module
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
			// Any reflection failure stops creation with an unchecked exception.
			throw new RuntimeException(e);
		}
    }

/**
 * Loads the altimetria layout and places the button, the info label and three right-column labels
 * by screen percentage. It then adds and paints the colour legend and reloads the last track if
 * the graph was ready before. Exceptions are stored with setLastException and an empty string is
 * returned, as in the other handlers.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
		try {
		mostCurrent._servicio._bandera3.Estado = anywheresoftware.b4a.keywords.Common.True;
		mostCurrent._servicio._notitapada = anywheresoftware.b4a.keywords.Common.False;
		mostCurrent._activity.LoadLayout("altimetria",mostCurrent.activityBA);
		mostCurrent._activity.setTitle(mostCurrent._servicio._texto52);
		// The bottom 20% strip holds the button at 0–20% of the width and label1 at 30–90%. Labels
		// 2 to 4 are stacked in the 90–100% column, each 6.66% high.
		mostCurrent._button1.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
		mostCurrent._button1.setLeft((int) (0));
		mostCurrent._button1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA));
		mostCurrent._button1.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
		mostCurrent._button1.setText(mostCurrent._servicio._texto54);
		mostCurrent._label1.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
		mostCurrent._label1.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA));
		mostCurrent._label1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA));
		mostCurrent._label1.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
		mostCurrent._label2.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
		mostCurrent._label2.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA));
		mostCurrent._label2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
		mostCurrent._label2.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (6.66),mostCurrent.activityBA));
		// TOP and LEFT share no bits, so Xor combines them like an OR.
		mostCurrent._label2.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Xor(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
		mostCurrent._label3.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (86.66),mostCurrent.activityBA));
		mostCurrent._label3.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA));
		mostCurrent._label3.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
		mostCurrent._label3.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (6.66),mostCurrent.activityBA));
		mostCurrent._label4.setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (93.33),mostCurrent.activityBA));
		mostCurrent._label4.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA));
		mostCurrent._label4.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
		mostCurrent._label4.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (6.66),mostCurrent.activityBA));
		mostCurrent._label4.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Xor(anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
		// The legend strip is 5% wide and 20% high at the bottom-right corner, painted black
		// before the colour rows.
		mostCurrent._legendview.Initialize(mostCurrent.activityBA,"ImageGraph2");
		mostCurrent._activity.AddView((android.view.View)(mostCurrent._legendview.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (95),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
		mostCurrent._legendcanvas.Initialize((android.view.View)(mostCurrent._legendview.getObject()));
		mostCurrent._legendcanvas.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
		_totaldistance = 0;
		// Offset of 30 used by both the legend rows and the bar colours in _loadtrack.
		_coloroffset = (int) (30);
		// colour legend: green to yellow to red, top to bottom
		{
			final double step40 = -1;
			final double limit40 = 0;
			// Rows i = 511 down to 0 are each drawn at y = height/512*(511-i) with a one-row
			// stroke, so i = 511 lands at the top and i = 0 at the bottom.
			for (int i = (int) (511) ; (step40 > 0 && i <= limit40) || (step40 < 0 && i >= limit40); i += step40) {
				int _rowcolor = 0;
				_rowcolor = 0;
				// Lower half: red = i+30, capped at 255, with green at 255. i = 0 gives
				// RGB(30,255,0), and i = 225 already reaches RGB(255,255,0).
				if (i>= 0 && i <= 255) { 
					_rowcolor = (int) (i+_coloroffset);
					if (_rowcolor>255) { 
						_rowcolor = (int) (255);};
					_rowcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB(_rowcolor,(int) (255),(int) (0));
				}else {
					// Upper half: green falls as 255-((i-256)+30), clamped at 0. i = 300 gives
					// RGB(255,181,0), and every row from i = 481 up is pure red.
					_rowcolor = (int) (255-((i-256)+_coloroffset));
					if (_rowcolor<0) { 
						_rowcolor = (int) (0);};
					_rowcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),_rowcolor,(int) (0));
				};
				mostCurrent._legendcanvas.DrawLine((float) (0),(float) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA)/(double)512*(511-i))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA),(float) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA)/(double)512*(511-i))),_rowcolor,(float)(((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA))/(double)512)));
			}
		};
		// A first creation discards graph state; otherwise a track drawn earlier is reloaded into
		// this instance's new views.
		if (_firsttime) { 
			_graphready = anywheresoftware.b4a.keywords.Common.False;};
		if (_graphready) { 
			_loadtrack(_filepath,_filename);};
		} 
       catch (Exception e) {
			processBA.setLastException(e);
		}
		return "";
	}
/**
 * Counterpart of _activity_resume: the same flag object is set False here and True there, and both
 * stamp it with DateTime.Now.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
		try {
		mostCurrent._servicio._bandera3.Estado = anywheresoftware.b4a.keywords.Common.False;
		mostCurrent._servicio._bandera3.Antiguedad = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
		} 
       catch (Exception e) {
			processBA.setLastException(e);
		}
		return "";
	}
public static String  _activity_resume() throws Exception{
		try {
		mostCurrent._servicio._bandera3.Estado = anywheresoftware.b4a.keywords.Common.True;
		mostCurrent._servicio._bandera3.Antiguedad = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
		mostCurrent._servicio._notitapada = anywheresoftware.b4a.keywords.Common.False;
		} 
       catch (Exception e) {
			processBA.setLastException(e);
		}
		return "";
	}
/**
 * Makes sure a sample GPX exists in the folder under /sdcard, then lets the user pick a .gpx file
 * there and loads it. Any response other than positive closes the activity.
 */
public static String  _button1_click() throws Exception{
		try {
		// copy the sample track from the assets on first use
		if (anywheresoftware.b4a.keywords.Common.File.Exists("/sdcard/"+mostCurrent._servicio._carpeta,"CoBike_Angliru.gpx")==anywheresoftware.b4a.keywords.Common.False) { 
			// Copied from the assets only when absent, so an existing file of that name is kept.
			anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"CoBike_Angliru.gpx","/sdcard/"+mostCurrent._servicio._carpeta,"CoBike_Angliru.gpx");
		};
		// _loadtrack accumulates into _totaldistance, so it is reset before a new file.
		_totaldistance = 0;
		mostCurrent._filedialog.setFileFilter(".gpx");
		mostCurrent._filedialog.setFilePath("/sdcard/"+mostCurrent._servicio._carpeta);
		if (mostCurrent._filedialog.Show(mostCurrent._servicio._texto53,mostCurrent._servicio._texto47,mostCurrent._servicio._texto44,"",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
			// Path and name are kept so activity_create can reload the same file after the
			// activity is recreated.
			_filepath = "/sdcard/"+mostCurrent._servicio._carpeta;
			_filename = mostCurrent._filedialog.getChosenName();
			_loadtrack(_filepath,_filename);
		}else {
			mostCurrent._activity.Finish();
		};
		} 
       catch (Exception e) {
			processBA.setLastException(e);
		}
		return "";
	}
/**
 * Creates fresh wrappers for each activity instance before activity_create runs, so no wrapper
 * from an earlier instance's views is reused.
 */
public static String  _globals() throws Exception{
mostCurrent._graphcanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._cursorcanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._graphview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._cursorview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._legendcanvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._legendview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._filedialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog();
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._overlaypanel = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * Maps a touch x to a distance along the track and walks the segments until the running length
 * reaches it. It then shows that segment's end altitude and grade in label1, in metric or imperial
 * units.
 */
public static String  _updatecursorinfo(int _xpos) throws Exception{
float _curaltitude = 0f;
float _targetdistance = 0f;
float _grade = 0f;
float _accumulateddistance = 0f;
int _index = 0;
int limit13;
try {
// distance along the track under the touched x position
_targetdistance = (float)((_xpos*_totaldistance)/anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
limit13 = _trackpoints.getSize()-1;
// Each pass adds one segment length. Grade is rise*100/run of the first segment that reaches the
// target; 12 m up over 150 m gives 8%. If no segment reaches it, the distance is shown but
// altitude and grade stay 0.
for (_index = (int) (1); _index <= limit13; _index = ((int)(0 + _index + 1))) {
_currentpoint.setObject((android.location.Location)(_trackpoints.Get(_index)));
_previouspoint.setObject((android.location.Location)(_trackpoints.Get((int) (_index-1))));
_accumulateddistance = _accumulateddistance+_currentpoint.DistanceTo((android.location.Location)(_previouspoint.getObject()));
if (_accumulateddistance>=_targetdistance) { 
_grade = (float) ((_currentpoint.getAltitude()-_previouspoint.getAltitude())*100/(double)_currentpoint.DistanceTo((android.location.Location)(_previouspoint.getObject())));
_curaltitude = (float) (_currentpoint.getAltitude());
if (true) break;
 };
 }
;
if ((mostCurrent._servicio._unidades).equals("metrico")) { 
mostCurrent._label1.setText("Dist: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_targetdistance/(double)1000,(int) (1),(int) (2))+" km\n"+"Alt: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_curaltitude,(int) (1),(int) (2))+" m\n"+mostCurrent._servicio._texto57+anywheresoftware.b4a.keywords.Common.NumberFormat(_grade,(int) (1),(int) (2))+"%");
 }else {
// Imperial output: km times 0.621371192 for miles and metres times 3.280839895 for feet; the grade
// needs no conversion.
mostCurrent._label1.setText("Dist: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_targetdistance/(double)1000*0.621371192,(int) (1),(int) (2))+" mi\n"+"Alt: "+anywheresoftware.b4a.keywords.Common.NumberFormat(_curaltitude*3.280839895,(int) (1),(int) (2))+" ft\n"+mostCurrent._servicio._texto57+anywheresoftware.b4a.keywords.Common.NumberFormat(_grade,(int) (1),(int) (2))+"%");
 };
 } 
       catch (Exception e38) {
			processBA.setLastException(e38);
 };
return "";
}
/**
 * Creates the graph and cursor views and draws a grid. It then parses the GPX text into
 * _trackpoints, computes total distance and altitude range, smooths altitudes and draws the bars.
 * Finally it writes a summary to label1 and adds the touch overlay.
 */
public static String  _loadtrack(String _filepath,String _filename) throws Exception{
int _index = 0;
boolean _latfirst = false;
long _startpos = 0L;
int _latindex = 0;
int _lonindex = 0;
int _tagend = 0;
int _eleindex = 0;
int _eleend = 0;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _reader = null;
String _gpxtext = "";
float _totalaltitude = 0f;
long _numberofbundles = 0L;
long _leftoverpoints = 0L;
int _bundle = 0;
float _rampdistance = 0f;
int _point = 0;
long limit35;
long limit26;
long limit28;
long limit38;
int limit47;
float _cumulativedistance = 0f;
float _grade = 0f;
float _distance = 0f;
int _segmentcolor = 0;
float _progress = 0f;
float _curaltitude = 0f;
float _graphwidth = 0f;
float _barwidth = 0f;
try {
// Graph and cursor views both cover the top 80% of the screen; the cursor canvas starts
// transparent so the graph shows through.
mostCurrent._graphview.Initialize(mostCurrent.activityBA,"ImageGraph");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._graphview.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
mostCurrent._graphcanvas.Initialize((android.view.View)(mostCurrent._graphview.getObject()));
mostCurrent._graphcanvas.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._cursorview.Initialize(mostCurrent.activityBA,"ImageGraph");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._cursorview.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
mostCurrent._cursorcanvas.Initialize((android.view.View)(mostCurrent._cursorview.getObject()));
mostCurrent._cursorcanvas.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
// grid of the graph
{
final int step6 = 1;
final int limit6 = (int) (10);
_gridindex = (int) (1) ;
for (;(step6 > 0 && _gridindex <= limit6) || (step6 < 0 && _gridindex >= limit6);_gridindex = ((int)(0 + _gridindex + step6))  ) {
// Ten vertical lines every 10% of width and ten horizontal lines every 8% of height, so the last
// ones sit on the right edge and on the 80% line. A stroke width of 0 draws a one-pixel hairline
// on Android.
mostCurrent._graphcanvas.DrawLine(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA)*_gridindex*10,(float) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA)*_gridindex*10,anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.Colors.Gray,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0))));
mostCurrent._graphcanvas.DrawLine((float) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)*_gridindex*8,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)*_gridindex*8,anywheresoftware.b4a.keywords.Common.Colors.Gray,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0))));
 }
};
// Initialize empties the list, so a reload starts with no points.
_trackpoints.Initialize();
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_reader.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput(_filepath,_filename).getObject());
_gpxtext = _reader.ReadAll();
_reader.Close();
// collapse repeated spaces so the attribute offsets below are fixed
while (_gpxtext.contains("  ")) {
// Three spaces become two and then one, which keeps the single-space searches for " lon=" and "
// lat=" below matchable.
_gpxtext = _gpxtext.replace("  "," ");
 }
;
// track points may list lat before lon or the other way round
_startpos = _gpxtext.indexOf("<trkpt lat=");
// The attribute order of the first point is used for the whole file. If neither form occurs,
// startpos stays -1 and no point is read.
_latfirst = anywheresoftware.b4a.keywords.Common.True;
if (_startpos==-1) { 
_latfirst = anywheresoftware.b4a.keywords.Common.False;
_startpos = _gpxtext.indexOf("<trkpt lon=");
 };
while (_startpos!=-1) {
if ((_latfirst==anywheresoftware.b4a.keywords.Common.True)) { 
// For <trkpt lat="43.1" lon="-5.9">, +12 skips the 11-character tag and the opening quote, and the
// value ends before the quote preceding " lon=". +6 skips " lon=" and its quote, and the value
// ends one character before '>'. Quotes must sit right after '=' and right before '>'.
_latindex = _gpxtext.indexOf("<trkpt lat=",(int) (_startpos));
_lonindex = _gpxtext.indexOf(" lon=",(int) (_startpos));
_tagend = _gpxtext.indexOf(">",(int) (_startpos));
// Initialize gives a new Location on each pass, so every list entry is a separate object.
_currentpoint.Initialize();
_currentpoint.setLatitude(Double.parseDouble(_gpxtext.substring((int) (_latindex+12),(int) (_lonindex-1))));
_currentpoint.setLongitude(Double.parseDouble(_gpxtext.substring((int) (_lonindex+6),(int) (_tagend-1))));
 }else {
_lonindex = _gpxtext.indexOf("<trkpt lon=",(int) (_startpos));
_latindex = _gpxtext.indexOf(" lat=",(int) (_startpos));
_tagend = _gpxtext.indexOf(">",(int) (_startpos));
_currentpoint.Initialize();
// Same offsets as above with lon and lat swapped.
_currentpoint.setLongitude(Double.parseDouble(_gpxtext.substring((int) (_lonindex+12),(int) (_latindex-1))));
_currentpoint.setLatitude(Double.parseDouble(_gpxtext.substring((int) (_latindex+6),(int) (_tagend-1))));
 };
// The first <ele> found after the trkpt start supplies the altitude; +5 skips the tag.
_eleindex = _gpxtext.indexOf("<ele>",(int) (_startpos));
_eleend = _gpxtext.indexOf("</ele>",(int) (_startpos));
_currentpoint.setAltitude(Double.parseDouble(_gpxtext.substring((int) (_eleindex+5),_eleend)));
_trackpoints.Add((Object)(_currentpoint.getObject()));
if (_latfirst==anywheresoftware.b4a.keywords.Common.True) { 
// The search resumes one character after the current tag and finds the next trkpt of the same
// form.
_startpos = _gpxtext.indexOf("<trkpt lat=",(int) (_startpos+1));
 }else {
_startpos = _gpxtext.indexOf("<trkpt lon=",(int) (_startpos+1));
 };
 }
;
// An empty list skips the statistics and drawing and shows a toast instead.
if (_trackpoints.getSize()>0) { 
_previouspoint.Initialize();
_previouspoint.setObject((android.location.Location)(_trackpoints.Get((int) (0))));
// Min and max start at the first point's altitude, and the loop adds each segment's DistanceTo, in
// metres, to _totaldistance.
_maxaltitude = _previouspoint.getAltitude();
_minaltitude = _previouspoint.getAltitude();
limit35 = (long) (_trackpoints.getSize()-1);
for (_index = (int) (1); _index <= limit35; _index = ((int)(0 + _index + 1))) {
_currentpoint.setObject((android.location.Location)(_trackpoints.Get(_index)));
_previouspoint.setObject((android.location.Location)(_trackpoints.Get((int) (_index-1))));
_totaldistance = _totaldistance+(double)(_currentpoint.DistanceTo((android.location.Location)(_previouspoint.getObject())));
if (_currentpoint.getAltitude()<_minaltitude) { 
_minaltitude = _currentpoint.getAltitude();
 };
if (_currentpoint.getAltitude()>_maxaltitude) { 
_maxaltitude = _currentpoint.getAltitude();
 };
 }
;
// smooth the altitudes linearly over bundles of 20 points
_numberofbundles = (long) ((_trackpoints.getSize()/(double)20));
// Example: 45 points give 2 bundles (45/20, truncated) and 5 leftover points.
_leftoverpoints = (long) (_trackpoints.getSize()%20);
if (_numberofbundles>0) { 
// Bundle b runs from point 20b to point 20b+20, which is the first point of the next bundle; the
// last bundle stops at 20b+19. With 45 points the bundles are 0–20 and 20–39.
limit47 = (int) (_numberofbundles-1);
for (_bundle = (int) (0); _bundle <= limit47; _bundle = ((int)(0 + _bundle + 1))) {
_previouspoint.setObject((android.location.Location)(_trackpoints.Get((int) (_bundle*20+0))));
if (_bundle<(_numberofbundles-1)) { 
_currentpoint.setObject((android.location.Location)(_trackpoints.Get((int) (_bundle*20+20))));
 }else {
_currentpoint.setObject((android.location.Location)(_trackpoints.Get((int) (_bundle*20+20-1))));
 };
// Altitude change between the bundle's start and end anchor points.
_totalaltitude = (float) ((_currentpoint.getAltitude()-_previouspoint.getAltitude()));
// The horizontal distance along the bundle, which the loop below adds up. It is the denominator
// of the ramp.
_rampdistance = 0f;
// The bound is 20 for inner bundles and 19 for the last one, matching the end anchor chosen above.
for (_index = (int) (1); _index <= (_bundle<(_numberofbundles-1) ? 20 : 19); _index = ((int)(0 + _index + 1))) {
_smoothpoint.Initialize();
_currentpoint.setObject((android.location.Location)(_trackpoints.Get((int) (_bundle*20+_index))));
_smoothpoint.setObject((android.location.Location)(_trackpoints.Get((int) (_bundle*20+_index-1))));
_rampdistance = _rampdistance+(float) (_currentpoint.DistanceTo((android.location.Location)(_smoothpoint.getObject())));
 }
;
for (_index = (int) (1); _index <= (_bundle<(_numberofbundles-1) ? 20 : 19); _index = ((int)(0 + _index + 1))) {
_currentpoint.setObject((android.location.Location)(_trackpoints.Get((int) (_bundle*20+_index))));
_smoothpoint.setObject((android.location.Location)(_trackpoints.Get((int) (_bundle*20+_index-1))));
// Each point gets its predecessor's new altitude plus total*segment/ramp, so altitude changes in
// proportion to distance and the last point lands on the end anchor's altitude. Example: 60 m over
// a 1200 m bundle adds 5 m per 100 m segment.
_currentpoint.setAltitude(_smoothpoint.getAltitude()+_totalaltitude/(double)_rampdistance*_currentpoint.DistanceTo((android.location.Location)(_smoothpoint.getObject())));
// The object has already been changed in place; inserting it and removing the old slot leaves the
// list's size and order as they were.
_trackpoints.InsertAt((int) (_bundle*20+_index),(Object)(_currentpoint.getObject()));
_trackpoints.RemoveAt((int) (_bundle*20+_index+1));
 }
;
 }
;
 };
// Points after the last full bundle are ramped from point 20*bundles to the final point; with 45
// points the anchors are 40 and 44, and points 41–44 change. With fewer than 20 points the whole
// track is one ramp from point 0.
if (_leftoverpoints>0) { 
_previouspoint.setObject((android.location.Location)(_trackpoints.Get((int) (0+20*_numberofbundles))));
_currentpoint.setObject((android.location.Location)(_trackpoints.Get(_trackpoints.getSize()-1)));
_totalaltitude = (float) ((_currentpoint.getAltitude()-_previouspoint.getAltitude()));
_rampdistance = 0f;
limit26 = (long) (_leftoverpoints-1);
for (_index = (int) (1); _index <= limit26; _index = ((int)(0 + _index + 1))) {
_smoothpoint.Initialize();
_currentpoint.setObject((android.location.Location)(_trackpoints.Get((int) (20*_numberofbundles+_index))));
_smoothpoint.setObject((android.location.Location)(_trackpoints.Get((int) (20*_numberofbundles+_index-1))));
_rampdistance = _rampdistance+(float) (_currentpoint.DistanceTo((android.location.Location)(_smoothpoint.getObject())));
 }
;
limit28 = (long) (_leftoverpoints-1);
for (_index = (int) (1); _index <= limit28; _index = ((int)(0 + _index + 1))) {
_currentpoint.setObject((android.location.Location)(_trackpoints.Get((int) (20*_numberofbundles+_index))));
_smoothpoint.setObject((android.location.Location)(_trackpoints.Get((int) (20*_numberofbundles+_index-1))));
_currentpoint.setAltitude(_smoothpoint.getAltitude()+_totalaltitude/(double)_rampdistance*_currentpoint.DistanceTo((android.location.Location)(_smoothpoint.getObject())));
_trackpoints.InsertAt((int) (20*_numberofbundles+_index),(Object)(_currentpoint.getObject()));
_trackpoints.RemoveAt((int) (20*_numberofbundles+_index+1));
 }
;
 };
// draw the profile, one bar per segment coloured by its grade
_cumulativedistance = 0f;
// One bar per segment, from point 1 to the last point.
limit38 = (long) (_trackpoints.getSize()-1);
for (_point = (int) (1); _point <= limit38; _point = ((int)(0 + _point + 1))) {
_currentpoint.setObject((android.location.Location)(_trackpoints.Get(_point)));
_previouspoint.setObject((android.location.Location)(_trackpoints.Get((int) (_point-1))));
_grade = (float) ((_currentpoint.getAltitude()-_previouspoint.getAltitude()));
_distance = _currentpoint.DistanceTo((android.location.Location)(_previouspoint.getObject()));
// Grade is the absolute percentage, capped at 24 and scaled to 0–512 so it follows the same colour
// ramp as the legend; climbs and descents share colours.
_grade = (float) (anywheresoftware.b4a.keywords.Common.Abs((100*_grade)/(double)_distance));
if (_grade>24) { 
_grade = (float) (24);};
_grade = (float) (512*_grade/(double)24);
_segmentcolor = 0;
// Examples: 6% becomes 128, plus 30 gives RGB(158,255,0); 18% becomes 384, and 255-(128+30) gives
// RGB(255,97,0); 24% or more becomes 512 and gives pure red.
if (_grade>=0 && _grade<=255) { 
_grade = (float) (_grade+_coloroffset);
if (_grade>255) { 
_grade = (float) (255);};
if (_grade<0) { 
_grade = (float) (0);};
_segmentcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (_grade),(int) (255),(int) (0));
 }else {
_grade = (float) (255-((_grade-256)+_coloroffset));
if (_grade>255) { 
_grade = (float) (255);};
if (_grade<0) { 
_grade = (float) (0);};
_segmentcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (_grade),(int) (0));
 };
_progress = (float) ((((_point+1)*100))/(double)_trackpoints.getSize());
// Bar height as a percentage of screen height, altitude/max*80, so the highest point reaches the
// top. Example: 500 m with a 1000 m maximum gives 40, drawn from the 40% line down to the 80%
// baseline.
_curaltitude = (float) ((_currentpoint.getAltitude()*100/(double)_maxaltitude*80/(double)100));
_graphwidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA);
// Width is the segment's share of the total distance times the screen width, so all bars together
// span the graph width. Each bar is a line of that stroke width drawn at cumulative+width.
_barwidth = (float) ((_distance/(double)_totaldistance*_graphwidth));
mostCurrent._graphcanvas.DrawLine(_cumulativedistance+_barwidth,anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA)-_curaltitude*anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA),_cumulativedistance+_barwidth,(float) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA)),_segmentcolor,_barwidth);
_cumulativedistance = (float) (_cumulativedistance+_barwidth);
 }
;
}else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._servicio._texto74,anywheresoftware.b4a.keywords.Common.True);
 };
if ((mostCurrent._servicio._unidades).equals("metrico")) { 
// Metric summary in metres and km; the branch below converts to feet and miles with the same
// factors as _updatecursorinfo.
mostCurrent._label1.setText(mostCurrent._servicio._texto55+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxaltitude,(int) (1),(int) (2))+" m\n"+mostCurrent._servicio._texto56+anywheresoftware.b4a.keywords.Common.NumberFormat(_minaltitude,(int) (1),(int) (2))+" m\n"+mostCurrent._servicio._texto58+anywheresoftware.b4a.keywords.Common.NumberFormat(_totaldistance/(double)1000,(int) (1),(int) (2))+" km");
 }else {
mostCurrent._label1.setText(mostCurrent._servicio._texto55+anywheresoftware.b4a.keywords.Common.NumberFormat(_maxaltitude*3.280839895,(int) (1),(int) (2))+" ft\n"+mostCurrent._servicio._texto56+anywheresoftware.b4a.keywords.Common.NumberFormat(_minaltitude*3.280839895,(int) (1),(int) (2))+" ft\n"+mostCurrent._servicio._texto58+anywheresoftware.b4a.keywords.Common.NumberFormat(_totaldistance/(double)1000*0.621371192,(int) (1),(int) (2))+" mi");
 };
// transparent panel on top that receives the touch events
mostCurrent._overlaypanel.Initialize(mostCurrent.activityBA,"Panel");
// Added after the graph and cursor views so it lies on top and gets the touches; _graphready then
// marks the track as drawn for later recreation.
mostCurrent._overlaypanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._overlaypanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA));
_graphready = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e118) {
			processBA.setLastException(e118);
 };
return "";
}
/**
 * Handles overlay touches. On down and move it paints the old cursor column in Colors.Transparent,
 * draws a 2-dip cyan line at the new x, stores x and updates label1; up and other actions do
 * nothing.
 */
public static String  _panel_touch(int _action,float _x,float _y) throws Exception{
try { 
// touch down, move, up
switch (BA.switchObjectToInt(_action,new Object[]{android.view.MotionEvent.ACTION_DOWN,android.view.MotionEvent.ACTION_MOVE,android.view.MotionEvent.ACTION_UP})) {
// switchObjectToInt returns the action's index in the array: 0 for down, 1 for move and 2 for up.
case 0:
case 1:
mostCurrent._cursorcanvas.DrawLine(_touchx,(float) (0),_touchx,anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.Colors.Transparent,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._cursorcanvas.DrawLine(_x,(float) (0),_x,anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.Colors.Cyan,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_touchx = _x;
// The float x is truncated to int for the distance lookup.
_updatecursorinfo((int) (_x));
mostCurrent._activity.Invalidate();
 break;
default:
 break;
}
;
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
 };
return "";
}
/**
 * Gives the list and the scratch wrappers new objects and returns every other shared track value
 * to empty or zero, with the colour offset at 0 until activity_create sets it to 30.
 */
public static String  _process_globals() throws Exception{
_gridindex = 0;
_trackpoints = new anywheresoftware.b4a.objects.collections.List();
_currentpoint = new anywheresoftware.b4a.gps.LocationWrapper();
_smoothpoint = new anywheresoftware.b4a.gps.LocationWrapper();
_previouspoint = new anywheresoftware.b4a.gps.LocationWrapper();
_graphready = anywheresoftware.b4a.keywords.Common.False;
_filepath = "";
_filename = "";
_coloroffset = (int) (0);
_touchx = 0f;
_totaldistance = 0;
_minaltitude = 0;
_maxaltitude = 0;
return "";
}
/**
 * Busy-waits while pumping DoEvents until more than _millis have passed. With 500 it keeps looping
 * through the 500th millisecond, since the test is <=.
 */
public static String  _sleepmillis(long _millis) throws Exception{
long _starttime = 0L;
try { 
_starttime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<=_millis+_starttime) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
 };
return "";
}
}
