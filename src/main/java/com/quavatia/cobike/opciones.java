/*
 * Runs a settings screen on the B4A runtime, which stores its values in fields of the servicio
 * module and persists them as a nine-entry list file named "config". onCreate builds the
 * process-wide BA once, then WaitForLayout polls until the root layout has a size, and
 * afterFirstLayout builds the per-instance BA. afterFirstLayout then raises "globals",
 * "activity_create" and "activity_resume", which the runtime dispatches to the underscore-prefixed
 * static subs further down. _activity_create reads the file into servicio, places and fills the
 * controls and adds an ad banner, and _activity_pause parses the controls back and rewrites the
 * file in the same order. The static subs reach the live instance only through mostCurrent, which
 * the lifecycle callbacks set and clear. Button subs start a wifi location lookup whose result is
 * handed to another package, open a help page, open altimetria and reset stored counters.
 */
package com.quavatia.cobike;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import com.AB.ABWifi.ABWifi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The activity instance holds the BA, the layout and the view wrappers, while the static fields
 * keep the process-wide state that outlives each recreated instance.
 */
public class opciones extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Every static sub below dereferences it,
	 * so those subs expect to run while an instance is current.
	 */
	public static opciones mostCurrent;
	/**
	 * Keeps WaitForLayout from finishing twice for one creation. It is reset to false on every
	 * onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It decides whether
	 * processBA is built and is passed to activity_create as its first-time argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process on the first onCreate and kept across instances. Events, subExists
	 * checks and the paused state all go through it.
	 */
	public static BA processBA;
	/**
	 * Null until afterFirstLayout runs. onResume uses that null to tell a fresh creation, which
	 * raises resume itself, from a return to the screen.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled lazily by addMenuItem. Null means onCreateOptionsMenu shows no menu.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next non-first onCreate
     * finishes it so two copies don't stay alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Built by _process_globals and used by _button1_click and _wifi_foundlocation.
     */
    public static ABWifi _wifi = null;

public static Class<?> getObject() {
		return opciones.class;
	}
	/**
	 * Stays null until the first key press, then caches whether an activity_keypress sub exists,
	 * so the lookup runs once per instance. onKeyUpSubExist does the same for activity_keyup.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if (isFirst) {
			// Only the first creation in a process builds processBA and loads the sub table. The
			// screen density goes to BALayout for dip conversions, so at density 2.0, 50 dip
			// becomes 100 px.
			processBA = new BA(getApplicationContext(), null, null, "com.quavatia.cobike", "com.quavatia.cobike.opciones");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
        else if (previousOne != null) {
			// The reference can already be cleared by the garbage collector, and the same instance
			// can come back through it, so only a live, different activity is finished.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (opciones).");
				p.finish();
			}
		}
        mostCurrent = this;
		// The old instance's BA is unhooked here. The new one is attached only in
		// afterFirstLayout, once the layout has a size.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        // The layout has no measured size yet, so creation continues later from WaitForLayout on
        // the main handler.
        BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout is not measured yet. The runnable re-posts itself
			// every 5 ms until it is.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params before the controls are
			// built.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Another instance may have become current while this one waited for layout, and only the
        // current one continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.quavatia.cobike", "com.quavatia.cobike.opciones");
		
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter for this instance's controls.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime gets an extra SHELL event on first creation and a CREATE event
        // carrying both BAs, and then the activity wrapper is rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.quavatia.cobike.opciones", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first and view globals second. _activity_create dereferences the
        // wrappers that _globals creates, so both must exist before activity_create is raised.
        initializeProcessGlobals();		
         initializeGlobals();
        
        BA.LogInfo("** Activity (opciones) Create, isFirst = " + isFirst + " **");
        // isFirst is passed as the first-time flag and cleared right after, so only the first
        // creation in the process sees true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can lead to onPause, which clears mostCurrent. In that case no resume is
		// raised for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (opciones) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 and is called reflectively. The menu is rebuilt
        // so items added during create show up. A failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

	}
	/**
	 * Items collect here and become menu entries only when onCreateOptionsMenu next runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false tells Android to show no options menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
                try {
                    // The bar placement is requested by reflection, and only on API 11 and later.
                    // Any exception is printed and the item stays in the plain menu.
                    if (bmi.addToBar) {
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			// The event name is lowercased with BA.cul, so a click raises "<name>_click" in
			// lowercase.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	 }   
     @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	@Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later the back key is handled in a posted runnable and consumed at
            // once. The decision to finish then comes from HandleKeyDelayed, not from the default
            // back handling.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
                // Other keys are handled inline. A true result consumes the key, and false falls
                // through to the default handling.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
        return super.onKeyDown(keyCode, event);
	}
    // Raises activity_keypress; an unhandled back key closes the activity.
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // A null result or true counts as handled. If the sub returns false for the back key,
            // the activity finishes. Any other key with false is left to Android.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
    @Override
	 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as for key down: a null result or true consumes the key-up, and false
			// passes it to the default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
            
		}
        return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls return the newest one.
		this.setIntent(intent);
	}

    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the pause comes before afterFirstLayout, and then no pause event
        // is raised.
        if (_activity == null)
            return;
        // Closes any open message box before the pause event runs.
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (opciones) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as the user-closed flag. _activity_pause below saves the settings
        // in either case.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // After this, ResumeMessage and afterFirstLayout treat this instance as no longer current.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	// Resume is posted rather than raised inline, so it runs after onResume has returned.
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// The message is dropped if the activity paused again or a different instance became
			// current before it ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (opciones) Resume **");
		    // The resume event is raised with the current _activity as its sender.
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);				
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Activity results go to processBA.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
			
	private static void initializeGlobals() {
		// Dispatched to _globals, which creates new view wrappers for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _ad = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button4 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label7 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label8 = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner1 = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner2 = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner3 = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner4 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label9 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button2 = null;
public com.quavatia.cobike.main _main = null;
public com.quavatia.cobike.altimetria _altimetria = null;
public com.quavatia.cobike.servicio _servicio = null;

public static void initializeProcessGlobals() {
             try {
                // Calls main's initializeProcessGlobals by reflection, using the app's package
                // name. Any failure is rethrown unchecked, which aborts afterFirstLayout.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Reads the settings, positions the controls in portrait and fills them. If "config" is missing or
 * has fewer than nine entries, the exception is caught and recorded, and the remaining steps are
 * skipped: no layout changes, no texts and no ad.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
try {
mostCurrent._servicio._bandera2.Estado = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.LoadLayout("opciones",mostCurrent.activityBA);
mostCurrent._activity.setTitle(mostCurrent._servicio._texto17);
// Each file line becomes one list entry. Indices 0 to 8 must match the order that _activity_pause
// writes.
mostCurrent._servicio._configuracion = File.ReadList(File.getDirDefaultExternal(),"config");
mostCurrent._servicio._unidades = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(0));
// Entries are converted from their stored strings into the numeric field types. A non-numeric
// entry throws into the catch below.
mostCurrent._servicio._periodogps = BA.ObjectToLongNumber(mostCurrent._servicio._configuracion.Get(1));
mostCurrent._servicio._distanciaminima = (float) BA.ObjectToNumber(mostCurrent._servicio._configuracion.Get(2));
mostCurrent._servicio._precisionminima = (int) BA.ObjectToNumber(mostCurrent._servicio._configuracion.Get(3));
mostCurrent._servicio._tipoaltitud = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(4));
mostCurrent._servicio._carpeta = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(5));
mostCurrent._servicio._desvioaltitud = (float) BA.ObjectToNumber(mostCurrent._servicio._configuracion.Get(6));
mostCurrent._servicio._sensorpendiente = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(7));
mostCurrent._servicio._sensor = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(8));
// portrait: twelve rows above the 50dip ad banner
if (mostCurrent._activity.getWidth()<mostCurrent._activity.getHeight()) { 
// One row is the full height minus the 50 dip banner, divided by 12. Example: 1280 px high at
// density 2.0 gives (1280 − 100) / 12 = 98.33, cast to 98. Row 11 then ends at 1176 px, just above
// the banner top at 1180.
int controlsHeight = (int) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)))/(double)12);
// Rows 0 to 3 pair a label at 75% width on the left with an edit text at 25% width on the right.
mostCurrent._label1.setTop((int) (0*controlsHeight));
mostCurrent._label1.setLeft((int) (0));
mostCurrent._label1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._label1.setHeight(controlsHeight);
mostCurrent._edittext1.setTop((int) (0*controlsHeight));
mostCurrent._edittext1.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._edittext1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._edittext1.setHeight(controlsHeight);
mostCurrent._label2.setTop((int) (1*controlsHeight));
mostCurrent._label2.setLeft((int) (0));
mostCurrent._label2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._label2.setHeight(controlsHeight);
mostCurrent._edittext2.setTop((int) (1*controlsHeight));
mostCurrent._edittext2.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._edittext2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._edittext2.setHeight(controlsHeight);
mostCurrent._label3.setTop((int) (2*controlsHeight));
mostCurrent._label3.setLeft((int) (0));
mostCurrent._label3.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._label3.setHeight(controlsHeight);
mostCurrent._edittext3.setTop((int) (2*controlsHeight));
mostCurrent._edittext3.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._edittext3.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._edittext3.setHeight(controlsHeight);
mostCurrent._label4.setTop((int) (3*controlsHeight));
mostCurrent._label4.setLeft((int) (0));
mostCurrent._label4.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._label4.setHeight(controlsHeight);
mostCurrent._edittext4.setTop((int) (3*controlsHeight));
mostCurrent._edittext4.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._edittext4.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._edittext4.setHeight(controlsHeight);
// Row 4 splits the width in half between label5 and spinner1.
mostCurrent._label5.setTop((int) (4*controlsHeight));
mostCurrent._label5.setLeft((int) (0));
mostCurrent._label5.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._label5.setHeight(controlsHeight);
mostCurrent._spinner1.setTop((int) (4*controlsHeight));
mostCurrent._spinner1.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._spinner1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._spinner1.setHeight(controlsHeight);
// Row 5 holds button1 across the full width. Row 6 splits the width between label9 and edittext5.
mostCurrent._button1.setTop((int) (5*controlsHeight));
mostCurrent._button1.setLeft((int) (0));
mostCurrent._button1.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._button1.setHeight(controlsHeight);
mostCurrent._label9.setTop((int) (6*controlsHeight));
mostCurrent._label9.setLeft((int) (0));
mostCurrent._label9.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._label9.setHeight(controlsHeight);
mostCurrent._edittext5.setTop((int) (6*controlsHeight));
mostCurrent._edittext5.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._edittext5.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._edittext5.setHeight(controlsHeight);
// Rows 7 to 9 pair a half-width label with a half-width spinner.
mostCurrent._label6.setTop((int) (7*controlsHeight));
mostCurrent._label6.setLeft((int) (0));
mostCurrent._label6.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._label6.setHeight(controlsHeight);
mostCurrent._spinner2.setTop((int) (7*controlsHeight));
mostCurrent._spinner2.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._spinner2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._spinner2.setHeight(controlsHeight);
mostCurrent._label7.setTop((int) (8*controlsHeight));
mostCurrent._label7.setLeft((int) (0));
mostCurrent._label7.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._label7.setHeight(controlsHeight);
mostCurrent._spinner3.setTop((int) (8*controlsHeight));
mostCurrent._spinner3.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._spinner3.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._spinner3.setHeight(controlsHeight);
mostCurrent._label8.setTop((int) (9*controlsHeight));
mostCurrent._label8.setLeft((int) (0));
mostCurrent._label8.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._label8.setHeight(controlsHeight);
mostCurrent._spinner4.setTop((int) (9*controlsHeight));
mostCurrent._spinner4.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._spinner4.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA));
mostCurrent._spinner4.setHeight(controlsHeight);
// Row 10 holds button3 across the full width. Row 11 puts button4 at 75% and button2 at 25%.
mostCurrent._button3.setTop((int) (10*controlsHeight));
mostCurrent._button3.setLeft((int) (0));
mostCurrent._button3.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._button3.setHeight(controlsHeight);
mostCurrent._button4.setTop((int) (11*controlsHeight));
mostCurrent._button4.setLeft((int) (0));
mostCurrent._button4.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._button4.setHeight(controlsHeight);
mostCurrent._button2.setTop((int) (11*controlsHeight));
mostCurrent._button2.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA));
mostCurrent._button2.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._button2.setHeight(controlsHeight);
 };
mostCurrent._label1.setText(mostCurrent._servicio._texto21);
// Numbers are shown in their string form. _activity_pause parses them back with
// Double.parseDouble.
mostCurrent._edittext1.setText(mostCurrent._servicio._periodogps);
mostCurrent._label2.setText(mostCurrent._servicio._texto22);
mostCurrent._edittext2.setText(mostCurrent._servicio._distanciaminima);
mostCurrent._label3.setText(mostCurrent._servicio._texto23);
mostCurrent._edittext3.setText(mostCurrent._servicio._precisionminima);
mostCurrent._label4.setText(mostCurrent._servicio._texto29);
mostCurrent._edittext4.setText(mostCurrent._servicio._desvioaltitud);
mostCurrent._label5.setText(mostCurrent._servicio._texto24);
// Index 0 is "gps", index 1 is "gpsg", and any other stored value selects index 2. _activity_pause
// saves index 2 as "hgt", so an unknown value becomes "hgt" on the next save.
mostCurrent._spinner1.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._servicio._texto25,mostCurrent._servicio._texto26,mostCurrent._servicio._texto27}));
if (mostCurrent._servicio._tipoaltitud.equals("gps")) { 
mostCurrent._spinner1.setSelectedIndex((int) (0));}
else if(mostCurrent._servicio._tipoaltitud.equals("gpsg")) { 
mostCurrent._spinner1.setSelectedIndex((int) (1));}else {
mostCurrent._spinner1.setSelectedIndex((int) (2));};
mostCurrent._button1.setText(mostCurrent._servicio._texto28);
// Right alignment and vertical centering are combined into one gravity value.
mostCurrent._label9.setGravity(Bit.Xor(Gravity.RIGHT,Gravity.CENTER_VERTICAL));
// The label ends with "/sdcard/" in front of the folder typed into edittext5.
mostCurrent._label9.setText(mostCurrent._servicio._texto43+"  /sdcard/");
mostCurrent._edittext5.setText(mostCurrent._servicio._carpeta);
mostCurrent._label6.setText(mostCurrent._servicio._texto30);
mostCurrent._spinner2.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._servicio._texto31,mostCurrent._servicio._texto32}));
// Only "alturas" selects index 0, and any other value selects 1. spinner3 and spinner4 below use
// the same pattern with "gps" and "metrico".
if (mostCurrent._servicio._sensorpendiente.equals("alturas")) { 
mostCurrent._spinner2.setSelectedIndex((int) (0));}
else {
mostCurrent._spinner2.setSelectedIndex((int) (1));};
mostCurrent._label7.setText(mostCurrent._servicio._texto33);
mostCurrent._spinner3.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._servicio._texto34,mostCurrent._servicio._texto35}));
if (mostCurrent._servicio._sensor.equals("gps")) { 
mostCurrent._spinner3.setSelectedIndex((int) (0));}
else {
mostCurrent._spinner3.setSelectedIndex((int) (1));};
mostCurrent._label8.setText(mostCurrent._servicio._texto18);
mostCurrent._spinner4.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._servicio._texto19,mostCurrent._servicio._texto20}));
if (mostCurrent._servicio._unidades.equals("metrico")) { 
mostCurrent._spinner4.setSelectedIndex((int) (0));}
else {
mostCurrent._spinner4.setSelectedIndex((int) (1));};
mostCurrent._button3.setText(mostCurrent._servicio._texto39);
mostCurrent._button4.setText(mostCurrent._servicio._texto41);
mostCurrent._button2.setText("?");
// The "Ad" prefix routes the banner events to the _ad_ subs below.
mostCurrent._ad.Initialize(mostCurrent.activityBA,"Ad","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
// The banner is first added at the left edge, 50 dip above the bottom, with a size of 320 by 50
// dip.
mostCurrent._activity.AddView(mostCurrent._ad.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
// Recenters the banner horizontally and pins it to the bottom. Example: a 720 px width with a 640
// px banner gives a left of (720 − 640) / 2 = 40.
int adLeft = (int) (anywheresoftware.b4a.keywords.Common.Round((mostCurrent._activity.getWidth()-mostCurrent._ad.getWidth())/(double)2));
int adTop = mostCurrent._activity.getHeight()-mostCurrent._ad.getHeight();
mostCurrent._ad.setLeft(adLeft);
mostCurrent._ad.setTop(adTop);
mostCurrent._ad.LoadAd();
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
/**
 * Copies the controls back into servicio and rewrites "config". An empty or non-numeric edit text
 * makes parseDouble throw, which is caught. Everything after that step is skipped, including the
 * file write and the bandera2 update.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
try {
// Spinner items are compared with their display texts and stored as fixed codes. Any non-first
// choice in spinner4 is saved as "imperial".
mostCurrent._servicio._unidades = mostCurrent._spinner4.getSelectedItem();
if (mostCurrent._servicio._unidades.equals(mostCurrent._servicio._texto19)) { 
mostCurrent._servicio._unidades = "metrico";}
else {
mostCurrent._servicio._unidades = "imperial";};
// The cast truncates, so "1.9" becomes 1.
mostCurrent._servicio._periodogps = (long)(Double.parseDouble(mostCurrent._edittext1.getText()));
mostCurrent._servicio._distanciaminima = (float)(Double.parseDouble(mostCurrent._edittext2.getText()));
mostCurrent._servicio._precisionminima = (int)(Double.parseDouble(mostCurrent._edittext3.getText()));
mostCurrent._servicio._tipoaltitud = mostCurrent._spinner1.getSelectedItem();
if (mostCurrent._servicio._tipoaltitud.equals(mostCurrent._servicio._texto25)) { 
mostCurrent._servicio._tipoaltitud = "gps";}
else {
if (mostCurrent._servicio._tipoaltitud.equals(mostCurrent._servicio._texto26)) { 
mostCurrent._servicio._tipoaltitud = "gpsg";}
else {
mostCurrent._servicio._tipoaltitud = "hgt";}};
mostCurrent._servicio._carpeta = mostCurrent._edittext5.getText();
// A trailing slash is added when missing, so "rutas" becomes "rutas/". An empty field becomes "/".
if (!mostCurrent._servicio._carpeta.endsWith("/")) { 
mostCurrent._servicio._carpeta = mostCurrent._servicio._carpeta+"/";};
mostCurrent._servicio._desvioaltitud = (float)(Double.parseDouble(mostCurrent._edittext4.getText()));
mostCurrent._servicio._sensorpendiente = mostCurrent._spinner2.getSelectedItem();
if (mostCurrent._servicio._sensorpendiente.equals(mostCurrent._servicio._texto31)) { 
mostCurrent._servicio._sensorpendiente = "alturas";}
else {
mostCurrent._servicio._sensorpendiente = "giroscopio";};
mostCurrent._servicio._sensor = mostCurrent._spinner3.getSelectedItem();
if (mostCurrent._servicio._sensor.equals(mostCurrent._servicio._texto34)) { 
mostCurrent._servicio._sensor = "gps";}
else {
mostCurrent._servicio._sensor = "giroscopio";};
// Replaces the list with nine strings in the order _activity_create reads them.
mostCurrent._servicio._configuracion.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._servicio._unidades,BA.NumberToString(mostCurrent._servicio._periodogps),BA.NumberToString(mostCurrent._servicio._distanciaminima),BA.NumberToString(mostCurrent._servicio._precisionminima),mostCurrent._servicio._tipoaltitud,mostCurrent._servicio._carpeta,BA.NumberToString(mostCurrent._servicio._desvioaltitud),mostCurrent._servicio._sensorpendiente,mostCurrent._servicio._sensor}));
// Overwrites the whole "config" file.
File.WriteList(File.getDirDefaultExternal(),"config",mostCurrent._servicio._configuracion);
// Marks this screen hidden and stamps the time, for servicio's notification timer.
mostCurrent._servicio._bandera2.Estado = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._servicio._bandera2.Antiguedad = DateTime.getNow();
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _activity_resume() throws Exception{
try {
// Marks this screen as shown and stamps the time.
mostCurrent._servicio._bandera2.Estado = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._servicio._bandera2.Antiguedad = DateTime.getNow();
// Resets _notitapada each time this screen returns to the foreground.
mostCurrent._servicio._notitapada = anywheresoftware.b4a.keywords.Common.False;
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _ad_adscreendismissed() throws Exception{
try {
// This is the only place shown that sets _activado, which _button3_click requires.
mostCurrent._servicio._activado = anywheresoftware.b4a.keywords.Common.True;
// Shows texto64 as a long toast.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._servicio._texto64,anywheresoftware.b4a.keywords.Common.True);
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
/**
 * Logs the error code and requests a new ad at once, so every failure triggers another request.
 */
public static String  _ad_failedtoreceivead(String _errorcode) throws Exception{
try {
anywheresoftware.b4a.keywords.Common.Log("failed: "+_errorcode);
mostCurrent._ad.LoadAd();
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _ad_receivead() throws Exception{
try {
// Only logs that an ad arrived.
anywheresoftware.b4a.keywords.Common.Log("received");
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _adview1_presentscreen() throws Exception{
return "";
}
public static String  _adview1_requestfocus() throws Exception{
return "";
}
public static String  _button1_click() throws Exception{
try {
// Starts the wifi location lookup with the event prefix "WIFI". The result arrives in
// _wifi_foundlocation.
_wifi.ABGetLocation(processBA,"WIFI");
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _button2_click() throws Exception{
try {
// Builds a browser intent for the chosen help page and starts it.
Phone.PhoneIntents phone = new Phone.PhoneIntents();
// The Spanish help page is used only when _prefijoidioma is exactly "es". Every other value opens the
// default page.
if (mostCurrent._servicio._prefijoidioma.equals("es")) { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,phone.OpenBrowser("https://docs.example/app-help-es/home"));
 }else {
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,phone.OpenBrowser("https://docs.example/app-help/home"));
 };
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _button3_click() throws Exception{
try {
// altimetria opens only after _activado is set. Otherwise the user gets a message box.
if (mostCurrent._servicio._activado) { 
// bandera3 is set before altimetria is started.
mostCurrent._servicio._bandera3.Estado = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,mostCurrent._altimetria.getObject());
 }else {
// Shows texto65 in a message box when _activado is not set.
anywheresoftware.b4a.keywords.Common.Msgbox(mostCurrent._servicio._texto65,"CoBike",mostCurrent.activityBA);
 };
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _button4_click() throws Exception{
try {
// Blocks until the user answers. Only the positive answer resets the counters, and any other
// answer leaves them unchanged.
int myMsgboxAnswer = anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._servicio._texto46,"CoBike",mostCurrent._servicio._texto47,"",mostCurrent._servicio._texto48,(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (myMsgboxAnswer==DialogResponse.POSITIVE) { 
// Zeroes the two counters in servicio and writes "contadores" as two "0" entries.
mostCurrent._servicio._distseg = 0;
mostCurrent._servicio._duratrae.Decimal = 0;
mostCurrent._servicio._listaconteos.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","0"}));
File.WriteList(File.getDirDefaultExternal(),"contadores",mostCurrent._servicio._listaconteos);
 };
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _globals() throws Exception{
// Fresh wrappers are created for every instance. _ad is not in the layout file and is initialized
// in code in _activity_create.
mostCurrent._ad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button4 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._edittext1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edittext2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edittext3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edittext4 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label7 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label8 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spinner1 = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner2 = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner3 = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner4 = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._edittext5 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._label9 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._button2 = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Creates the process's single ABWifi instance. It runs once per process, not once per activity.
_wifi = new com.AB.ABWifi.ABWifi();
return "";
}
// Busy-waits for the given milliseconds while still processing pending events.
public static String  _wait_for(long _millis) throws Exception{
// Loops until the current time is strictly past start + millis, so 5000 waits just over 5000 ms.
// DoEvents keeps pending UI messages processed meanwhile.
try {
long _millisnow = DateTime.getNow();
while (true) {
if ((DateTime.getNow()>(_millisnow+_millis))) { 
break;};
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _spinner2_itemclick(int _position,Object _value) throws Exception{
// Only the second slope sensor, the gyroscope, starts the calibration prompt. The first does nothing.
if (_position==1) { 
try {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._servicio._texto36,anywheresoftware.b4a.keywords.Common.True);
// Waits 5 s after the toast before the prompt appears.
_wait_for((long) (5000));
// Blocks on a dialog with a positive and a cancel button.
int myMsgboxAnswer = anywheresoftware.b4a.keywords.Common.Msgbox2(mostCurrent._servicio._texto37,"CoBike",mostCurrent._servicio._texto38,mostCurrent._servicio._texto44,"",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (myMsgboxAnswer==DialogResponse.POSITIVE) { 
// A positive answer copies _inclinacion into _calibracion.
mostCurrent._servicio._calibracion = mostCurrent._servicio._inclinacion;
// Shows the calibration value negated and scaled by 100/45 with one fraction digit. Example: a
// value of 3 gives −(3 × 100 / 45) = −6.67, shown as "-6.7º".
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._servicio._texto45+anywheresoftware.b4a.keywords.Common.NumberFormat(-1*(mostCurrent._servicio._calibracion*100/(double)45),(int) (1),(int) (1))+"º",anywheresoftware.b4a.keywords.Common.True);
 };
}
catch (Exception e) {
			processBA.setLastException(e);
		}
 };
return "";
}
public static String  _spinner3_itemclick(int _position,Object _value) throws Exception{
return "";
}
public static String  _spinner4_itemclick(int _position,Object _value) throws Exception{
try {
// Shows texto42 as a long toast on each selection.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._servicio._texto42,anywheresoftware.b4a.keywords.Common.True);
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _wifi_foundlocation() throws Exception{
try {
IntentWrapper _intent = new IntentWrapper();
com.AB.ABWifi.ABWifi.ABFoundLocation _loc = new com.AB.ABWifi.ABWifi.ABFoundLocation();
// Takes the location found by the lookup that _button1_click started.
_loc = _wifi.ABGetFoundLocation();
_intent.Initialize("","");
// Targets a component in another package explicitly, so only that app receives the intent.
_intent.SetComponent("com.quavatia.dem1/.main");
// The extra is "latitude,longitude,carpeta" as a single comma-joined string.
_intent.PutExtra("coordenadas2",BA.NumberToString(_loc.Latitude)+","+BA.NumberToString(_loc.Longitude)+","+mostCurrent._servicio._carpeta);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,_intent.getObject());
 } 
       catch (Exception e12) {
			// Any exception in the try block is recorded, and then a VIEW intent for that
			// package's market details page is started instead. This fallback isn't wrapped, so an
			// exception here leaves the method.
			processBA.setLastException(e12);
IntentWrapper _intent = new IntentWrapper();
_intent.Initialize("android.intent.action.VIEW","market://details?id=com.quavatia.dem1");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,_intent.getObject());
 };
return "";
}
}
