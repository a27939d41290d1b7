/*
 * Main screen of the app: it turns the activity life cycle into named events, starts servicio and
 * shows its ride figures once a second. onCreate waits for the first layout pass, then
 * afterFirstLayout builds the activity BA, runs every module's process globals and raises
 * activity_create and activity_resume. Later life-cycle calls and menu, key and focus input become
 * events that processBA dispatches to the underscore methods below. Those methods share state
 * through servicio's fields, the static timer and mostCurrent, which is set only while an instance
 * is in the foreground.
 */
package com.quavatia.cobike;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance now in the foreground, or null between onPause and the next onResume or
	 * onCreate; the static event subs reach views through it, and posted runnables stop when it no
	 * longer matches them.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout; reset on every onCreate so a recreated
	 * screen waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has run, so only the first create builds
	 * processBA and passes firstTime as true.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so each module's process globals run once per process,
     * however often the screen is recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, made on the first onCreate and kept across instances; every
	 * event of this module is raised through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to this activity and its layout; null until afterFirstLayout, which is
	 * how onResume tells that a create is still in progress.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * The last instance paused without finishing; a later onCreate finishes it if it is still
     * alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;

public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Cached result of looking up the activity_keypress sub on the first key press;
	 * onKeyUpSubExist does the same for activity_keyup.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The first create in the process builds processBA and loads the event subs of this class;
		// later creates reuse them and instead close an instance left from before.
		if (isFirst) {
			processBA = new BA(getApplicationContext(), null, null, "com.quavatia.cobike", "com.quavatia.cobike.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Clears the weak link to the old activity BA so nothing reaches the previous instance's
        // views while this one waits for its layout.
        mostCurrent = this;
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        afterFirstLayout = false;
        // Building the activity BA waits until the layout has a size, because activity_create
        // sizes views as percentages of it.
        BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	/**
	 * Polls every 5 ms on the main handler until the content layout has been measured, then hands
	 * over to afterFirstLayout once.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// Null means the screen was paused before its first layout; polling stops and nothing
			// is created for it.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout parameters before the create
			// event runs.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Returns if a newer instance became current while the poll was pending.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.quavatia.cobike", "com.quavatia.cobike.main");
		
        // Published through the shared process BA as a weak reference, so other modules can reach
        // this instance's BA without keeping the activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the static id counter used for the views created from here on.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode SHELL is raised only on the first create, then CREATE, and the activity
        // wrapper is set up again for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.quavatia.cobike.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first so _timerpantalla exists before activity_create initializes
        // it, and the globals event makes this instance's _label1 before activity_create uses it.
        initializeProcessGlobals();		
         initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create has run, so that call still sees the first create;
		// every later create gets false.
		isFirst = false;
		// If onPause ran during activity_create, mostCurrent is no longer this and no resume is
		// raised.
		if (this != mostCurrent)
			return;
        // The first resume is raised here and not by onResume, whose post is skipped while
        // activityBA is still null.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only on API 11 and later, so the menu
        // is rebuilt with the items activity_create added; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

	}
	/**
	 * Collects menu items as activity_create adds them; the list is made on the first call and
	 * never cleared.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
                try {
                    // Items flagged for the bar get setShowAsAction with value 1, called by
                    // reflection on API 11 and later.
                    if (bmi.addToBar) {
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			// The event name is lowercased, so mnuGPX raises mnugpx_click and mnuOpciones raises
			// mnuopciones_click, matching the subs below.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	 }   
     @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only when the sub exists, so no event is sent otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
    /**
     * Raises eventName plus _click with the item's title as sender and always reports the click as
     * handled.
     */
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
	@Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // With a keypress sub, Back on API 18 and later is posted to the handler and consumed
            // at once, so the sub runs after onKeyDown returns; other keys run the sub now and
            // fall back to the superclass when it returns false.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
        return super.onKeyDown(keyCode, event);
	}
    /**
     * Runs activity_keypress for one key code, either posted with kc set or called directly.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key; false on Back finishes the screen here, and
            // false on any other key leaves it to the caller.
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
		// As onKeyDown but with no case for Back: a null or true result from activity_keyup
		// consumes the key.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
            
		}
        return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent when the running screen is brought back.
		this.setIntent(intent);
	}

    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the screen pauses before its first layout, so there is nothing to
        // report.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        // UserClosed is isFinishing: true when the screen is closing, false when it only goes to
        // the background or is being recreated.
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent stops a pending ResumeMessage or WaitForLayout from acting on this
        // instance.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can close it
        // if a new instance is made.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears previousOne whichever instance it points to, so the next onCreate has none to
		// finish.
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here, so it runs after onResume
        	// returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Raises activity_resume for the instance it was made for, held weakly; it does nothing if
     * another instance is current or the screen paused before it ran.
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
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);				
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
			
	/**
	 * Raises the globals event, which runs _globals for the new instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public com.quavatia.cobike.opciones _opciones = null;
public com.quavatia.cobike.altimetria _altimetria = null;
public com.quavatia.cobike.servicio _servicio = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
/**
 * Static so one timer serves every instance of the screen; _process_globals creates it and the
 * first activity_create initializes it.
 */
public static anywheresoftware.b4a.objects.Timer _timerpantalla = null;

/**
 * Runs the process globals of every module once per process. servicio, opciones and altimetria
 * call it by reflection.
 */
public static void initializeProcessGlobals() {
    // The flag is set before the calls, so a module that calls back in during its own process
    // globals does not start them again; any exception comes out wrapped in a RuntimeException.
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		    main._process_globals();
		    opciones._process_globals();
		    altimetria._process_globals();
		    servicio._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static String  _activity_create(boolean _firsttime) throws Exception{
try {
// Runs on every create: marks _bandera1 on and loads the main layout; the first create also sets
// up the timer, texts, settings and folder and starts the service.
mostCurrent._servicio._bandera1.Estado = Common.True;
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
mostCurrent._label1.setTop((int) (0));
mostCurrent._label1.setLeft((int) (0));
// PerXToCurrent(100) and PerYToCurrent(100) are the full width and height of the activity, so
// label1 covers the whole screen.
mostCurrent._label1.setWidth(Common.PerXToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._label1.setHeight(Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
if (_firsttime) { 
// A 1000 ms timer whose ticks raise timerpantalla_tick; activity_resume enables it and
// activity_pause disables it.
_timerpantalla.Initialize(processBA,"TimerPantalla",(long) (1000));
mostCurrent._servicio._prefijoidioma = mostCurrent.getResources().getConfiguration().locale.getLanguage();
// _textos needs the language prefix just set, _cargaconfiguracion must load _carpeta before the
// folder is made, and the menu items below use texts 17 and 01.
_textos();
_cargaconfiguracion();
File.MakeDir("/sdcard/",mostCurrent._servicio._carpeta);
// StartService is called only on the first create of the process.
Common.StartService(processBA,mostCurrent._servicio.getObject());
 };
// Items are added on every create because each new instance starts with an empty list; index 0 is
// the settings item and index 1 the GPX item.
mostCurrent._activity.AddMenuItem(mostCurrent._servicio._texto17,"mnuOpciones");
mostCurrent._activity.AddMenuItem(mostCurrent._servicio._texto01,"mnuGPX");
}
catch (Exception e) {
			// Errors are stored in processBA instead of thrown, so the event always returns.
			processBA.setLastException(e);
		}
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
try {
// Stops the screen refresh and marks _bandera1 off, with the current time as Antiguedad.
_timerpantalla.setEnabled(Common.False);
mostCurrent._servicio._bandera1.Estado = Common.False;
mostCurrent._servicio._bandera1.Antiguedad = DateTime.getNow();
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _activity_resume() throws Exception{
try {
// The reverse of the pause: _bandera1 on with the current time, _notitapada cleared, and the
// refresh timer running again.
mostCurrent._servicio._bandera1.Estado = Common.True;
mostCurrent._servicio._bandera1.Antiguedad = DateTime.getNow();
mostCurrent._servicio._notitapada = Common.False;
_timerpantalla.setEnabled(Common.True);
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
// Writes the default config where there is none, then reads its nine fields, in opciones' order,
// and the counters.
public static String  _cargaconfiguracion() throws Exception{
// On a first run the defaults are written and then read back, so the reads below always find a
// file; an existing file is used as it stands.
if (File.Exists(File.getDirDefaultExternal(),"config")==Common.False) { 
mostCurrent._servicio._configuracion.Initialize2(Common.ArrayToList(new String[]{"metrico","1000","0","20","gps","CoBike/","0","alturas","gps"}));
File.WriteList(File.getDirDefaultExternal(),"config",mostCurrent._servicio._configuracion);
 };
mostCurrent._servicio._configuracion = File.ReadList(File.getDirDefaultExternal(),"config");
mostCurrent._servicio._unidades = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(0));
// Index 1 is parsed as a long, 2 and 6 as floats and 3 as an int; for example the default "1000"
// gives a _periodogps of 1000.
mostCurrent._servicio._periodogps = BA.ObjectToLongNumber(mostCurrent._servicio._configuracion.Get(1));
mostCurrent._servicio._distanciaminima = (float) BA.ObjectToNumber(mostCurrent._servicio._configuracion.Get(2));
mostCurrent._servicio._precisionminima = (int) BA.ObjectToNumber(mostCurrent._servicio._configuracion.Get(3));
mostCurrent._servicio._tipoaltitud = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(4));
mostCurrent._servicio._carpeta = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(5));
mostCurrent._servicio._desvioaltitud = (float) BA.ObjectToNumber(mostCurrent._servicio._configuracion.Get(6));
mostCurrent._servicio._sensorpendiente = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(7));
mostCurrent._servicio._sensor = BA.ObjectToString(mostCurrent._servicio._configuracion.Get(8));
// The counters file holds total distance at index 0 and total time in ms at index 1; when it is
// missing the counters keep the values they already had.
if (File.Exists(File.getDirDefaultExternal(),"contadores")) { 
mostCurrent._servicio._listaconteos = File.ReadList(File.getDirDefaultExternal(),"contadores");
mostCurrent._servicio._distseg = BA.ObjectToNumber(mostCurrent._servicio._listaconteos.Get(0));
mostCurrent._servicio._duratrae.Decimal = BA.ObjectToNumber(mostCurrent._servicio._listaconteos.Get(1));
 };
return "";
}
public static String  _globals() throws Exception{
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
// Fills the hours, minutes and seconds of a _hora from its Decimal (ms) and gives them as h:mm:ss.
public static String  _formatohora(com.quavatia.cobike.servicio._hora _h) throws Exception{
// For example Decimal 3,723,000 gives Horas floor(1.03) = 1, Minutos floor(62.05) mod 60 = 2 and
// Segundos floor(3723) mod 60 = 3, shown as 1:02:03; hours are not padded.
_h.Horas = (int) (Common.Floor(_h.Decimal/(double)3600000));
_h.Minutos = (int) (Common.Floor(_h.Decimal/(double)60000)%60);
_h.Segundos = (float) (Common.Floor(_h.Decimal/(double)1000)%60);
// The parts stay stored in _h, so the caller's object keeps them after the call.
return BA.NumberToString(_h.Horas)+":"+Common.NumberFormat(_h.Minutos,(int) (2),(int) (0))+":"+Common.NumberFormat(_h.Segundos,(int) (2),(int) (0));
}
// Starts a GPX track in /sdcard/<carpeta>, whose points servicio appends while _estadogpx is
// "stop", or closes the one being recorded.
public static String  _mnugpx_click() throws Exception{
try {
File.TextWriterWrapper _escritor = new File.TextWriterWrapper();
// A state of "stop" means a track is open: its closing tags are appended and the state goes back
// to "start"; any other value starts a new file.
if (mostCurrent._servicio._estadogpx.equals("stop")) { 
// Append mode keeps the header and the points already in the file.
_escritor.Initialize(File.OpenOutput("/sdcard/"+mostCurrent._servicio._carpeta,mostCurrent._servicio._nombregpx,Common.True).getObject());
_escritor.WriteLine("    </trkseg>");
_escritor.WriteLine("  </trk>");
_escritor.WriteLine("</gpx>");
_escritor.Close();
mostCurrent._servicio._estadogpx = "start";
 }else {
// These formats are process-wide, so later DateTime.Date and DateTime.Time calls anywhere also use
// yyyyMMdd and HHmmss; here they build the file name from the date and time of now.
DateTime.setDateFormat("yyyyMMdd");
DateTime.setTimeFormat("HHmmss");
long _ahora = DateTime.getNow();
mostCurrent._servicio._nombregpx = "CoBike_"+DateTime.Date(_ahora)+"_"+DateTime.Time(_ahora)+".gpx";
// Append mode off, so a file of the same name starts over; the header ends after the open trkseg
// so points can follow it.
_escritor.Initialize(File.OpenOutput("/sdcard/"+mostCurrent._servicio._carpeta,mostCurrent._servicio._nombregpx,Common.False).getObject());
_escritor.WriteLine("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
_escritor.WriteLine("<gpx version=\"1.1\" creator=\"CoBike\" xmlns=\"http://www.topografix.com/GPX/1/1\">");
_escritor.WriteLine("  <trk>");
_escritor.WriteLine("    <name>"+mostCurrent._servicio._nombregpx+"</name>");
_escritor.WriteLine("    <trkseg>");
_escritor.Close();
mostCurrent._servicio._estadogpx = "stop";
 };
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _mnuopciones_click() throws Exception{
try {
Common.StartActivity(mostCurrent.activityBA,mostCurrent._opciones.getObject());
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
public static String  _process_globals() throws Exception{
// Only the object is made here; its interval and event name are set in the first activity_create.
_timerpantalla = new anywheresoftware.b4a.objects.Timer();
return "";
}
// The texts of every screen, in Spanish where the device language is "es" and in English otherwise.
public static String  _textos() throws Exception{
// Only a language code of exactly "es" picks Spanish, anything else gets English; both branches
// set the same fields, so every text is defined either way.
if (mostCurrent._servicio._prefijoidioma.equals("es")) { 
mostCurrent._servicio._texto01 = "Iniciar / parar track GPX";
mostCurrent._servicio._texto02 = "Velocidad: ";
mostCurrent._servicio._texto03 = "Velocidad media: ";
mostCurrent._servicio._texto04 = "Velocidad m\u00e1xima: ";
mostCurrent._servicio._texto05 = "Distancia: ";
mostCurrent._servicio._texto06 = "Tiempo: ";
mostCurrent._servicio._texto07 = "Distancia total: ";
mostCurrent._servicio._texto08 = "Tiempo total: ";
mostCurrent._servicio._texto09 = "Rumbo: ";
mostCurrent._servicio._texto10 = "Al inicio: ";
mostCurrent._servicio._texto11 = "Altitud: ";
mostCurrent._servicio._texto12 = "Ascensi\u00f3n: ";
mostCurrent._servicio._texto13 = "Pendiente: ";
mostCurrent._servicio._texto14 = "Pendiente m\u00e1xima: ";
mostCurrent._servicio._texto15 = "Pendiente media: ";
mostCurrent._servicio._texto16 = "Cadencia: ";
mostCurrent._servicio._texto17 = "Opciones";
mostCurrent._servicio._texto18 = "Unidades";
mostCurrent._servicio._texto19 = "M\u00e9trico";
mostCurrent._servicio._texto20 = "Imperial";
mostCurrent._servicio._texto21 = "Periodo del GPS (ms)";
mostCurrent._servicio._texto22 = "Distancia m\u00ednima (m)";
mostCurrent._servicio._texto23 = "Precisi\u00f3n m\u00ednima (m)";
mostCurrent._servicio._texto24 = "Altitud";
mostCurrent._servicio._texto25 = "GPS";
mostCurrent._servicio._texto26 = "GPS - geoide";
mostCurrent._servicio._texto27 = "Archivos HGT";
mostCurrent._servicio._texto28 = "Archivos HGT de esta zona";
mostCurrent._servicio._texto29 = "Correcci\u00f3n de altitud (m)";
mostCurrent._servicio._texto30 = "Pendiente";
mostCurrent._servicio._texto31 = "Alturas";
mostCurrent._servicio._texto32 = "Giroscopio";
mostCurrent._servicio._texto33 = "Rumbo";
mostCurrent._servicio._texto34 = "GPS";
mostCurrent._servicio._texto35 = "Br\u00fajula";
mostCurrent._servicio._texto36 = "Deje la bicicleta quieta en llano";
mostCurrent._servicio._texto37 = "\u00bfCalibrar el sensor de pendiente?";
mostCurrent._servicio._texto38 = "Calibrar";
mostCurrent._servicio._texto39 = "Altimetr\u00eda";
mostCurrent._servicio._texto41 = "Poner contadores a cero";
mostCurrent._servicio._texto42 = "Unidades cambiadas";
mostCurrent._servicio._texto43 = "Carpeta";
mostCurrent._servicio._texto44 = "Cancelar";
mostCurrent._servicio._texto45 = "Calibrado: ";
mostCurrent._servicio._texto46 = "\u00bfPoner los contadores a cero?";
mostCurrent._servicio._texto47 = "Aceptar";
mostCurrent._servicio._texto48 = "No";
mostCurrent._servicio._texto52 = "Altimetr\u00eda";
mostCurrent._servicio._texto53 = "Elija un track GPX";
mostCurrent._servicio._texto54 = "Abrir GPX";
mostCurrent._servicio._texto55 = "M\u00e1x: ";
mostCurrent._servicio._texto56 = "M\u00edn: ";
mostCurrent._servicio._texto57 = "Pendiente: ";
mostCurrent._servicio._texto58 = "Distancia: ";
mostCurrent._servicio._texto64 = "Altimetr\u00eda desbloqueada";
mostCurrent._servicio._texto65 = "La altimetr\u00eda se desbloquea al cerrar el anuncio";
mostCurrent._servicio._texto74 = "El archivo no tiene puntos de track";
mostCurrent._servicio._textosinhgt = "No est\u00e1 el archivo HGT de esta zona: se usa GPS - geoide";
mostCurrent._servicio._textonotificacion = "Toque para volver a CoBike";
mostCurrent._servicio._textoerror = "Error en";
 }else {
mostCurrent._servicio._texto01 = "Start / stop GPX track";
mostCurrent._servicio._texto02 = "Speed: ";
mostCurrent._servicio._texto03 = "Average speed: ";
mostCurrent._servicio._texto04 = "Maximum speed: ";
mostCurrent._servicio._texto05 = "Distance: ";
mostCurrent._servicio._texto06 = "Time: ";
mostCurrent._servicio._texto07 = "Total distance: ";
mostCurrent._servicio._texto08 = "Total time: ";
mostCurrent._servicio._texto09 = "Heading: ";
mostCurrent._servicio._texto10 = "To the start: ";
mostCurrent._servicio._texto11 = "Altitude: ";
mostCurrent._servicio._texto12 = "Climb: ";
mostCurrent._servicio._texto13 = "Slope: ";
mostCurrent._servicio._texto14 = "Maximum slope: ";
mostCurrent._servicio._texto15 = "Average slope: ";
mostCurrent._servicio._texto16 = "Cadence: ";
mostCurrent._servicio._texto17 = "Settings";
mostCurrent._servicio._texto18 = "Units";
mostCurrent._servicio._texto19 = "Metric";
mostCurrent._servicio._texto20 = "Imperial";
mostCurrent._servicio._texto21 = "GPS period (ms)";
mostCurrent._servicio._texto22 = "Minimum distance (m)";
mostCurrent._servicio._texto23 = "Minimum accuracy (m)";
mostCurrent._servicio._texto24 = "Altitude";
mostCurrent._servicio._texto25 = "GPS";
mostCurrent._servicio._texto26 = "GPS - geoid";
mostCurrent._servicio._texto27 = "HGT tiles";
mostCurrent._servicio._texto28 = "HGT tiles for this area";
mostCurrent._servicio._texto29 = "Altitude offset (m)";
mostCurrent._servicio._texto30 = "Slope";
mostCurrent._servicio._texto31 = "Altitudes";
mostCurrent._servicio._texto32 = "Gyroscope";
mostCurrent._servicio._texto33 = "Heading";
mostCurrent._servicio._texto34 = "GPS";
mostCurrent._servicio._texto35 = "Compass";
mostCurrent._servicio._texto36 = "Leave the bike still on level ground";
mostCurrent._servicio._texto37 = "Calibrate the slope sensor?";
mostCurrent._servicio._texto38 = "Calibrate";
mostCurrent._servicio._texto39 = "Altimetry";
mostCurrent._servicio._texto41 = "Reset counters";
mostCurrent._servicio._texto42 = "Units changed";
mostCurrent._servicio._texto43 = "Folder";
mostCurrent._servicio._texto44 = "Cancel";
mostCurrent._servicio._texto45 = "Calibrated: ";
mostCurrent._servicio._texto46 = "Reset the counters?";
mostCurrent._servicio._texto47 = "OK";
mostCurrent._servicio._texto48 = "No";
mostCurrent._servicio._texto52 = "Altimetry";
mostCurrent._servicio._texto53 = "Choose a GPX track";
mostCurrent._servicio._texto54 = "Open GPX";
mostCurrent._servicio._texto55 = "Max: ";
mostCurrent._servicio._texto56 = "Min: ";
mostCurrent._servicio._texto57 = "Grade: ";
mostCurrent._servicio._texto58 = "Distance: ";
mostCurrent._servicio._texto64 = "Altimetry unlocked";
mostCurrent._servicio._texto65 = "The altimetry unlocks when you close the ad";
mostCurrent._servicio._texto74 = "The file has no track points";
mostCurrent._servicio._textosinhgt = "No HGT tile for this area: using GPS - geoid";
mostCurrent._servicio._textonotificacion = "Tap to return to CoBike";
mostCurrent._servicio._textoerror = "Error in";
 };
return "";
}
// The ride as servicio holds it, one line per value, in the units of the settings.
public static String  _timerpantalla_tick() throws Exception{
try {
double _factordistancia = 1;
double _factoraltura = 1;
String _unidadvelocidad = "km/h";
String _unidaddistancia = "km";
String _unidadaltura = "m";
// Any _unidades other than exactly "metrico" switches to imperial: speeds and distances are
// multiplied by 0.621371192 and altitudes by 3.280839895, so 20 km/h shows as 12.43 mph and 1,000
// m as 3,280.84 ft.
if ((mostCurrent._servicio._unidades).equals("metrico")==Common.False) { 
_factordistancia = 0.621371192;
_factoraltura = 3.280839895;
_unidadvelocidad = "mph";
_unidaddistancia = "mi";
_unidadaltura = "ft";
 };
// Rebuilt on every tick from servicio's fields with at least 1 integer digit and at most 2
// decimals, so 12.4271 shows as 12.43; slopes and cadence are never converted, and _formatohora
// rewrites the parts of _hratrae and _duratrae as it formats them.
mostCurrent._label1.setText(mostCurrent._servicio._texto02+Common.NumberFormat(mostCurrent._servicio._velocidad*_factordistancia,(int) (1),(int) (2))+" "+_unidadvelocidad+"\n"
+mostCurrent._servicio._texto03+Common.NumberFormat(mostCurrent._servicio._velocidadmedia*_factordistancia,(int) (1),(int) (2))+" "+_unidadvelocidad+"\n"
+mostCurrent._servicio._texto04+Common.NumberFormat(mostCurrent._servicio._velocidadmax*_factordistancia,(int) (1),(int) (2))+" "+_unidadvelocidad+"\n"
+mostCurrent._servicio._texto05+Common.NumberFormat(mostCurrent._servicio._distancia*_factordistancia,(int) (1),(int) (2))+" "+_unidaddistancia+"\n"
+mostCurrent._servicio._texto06+_formatohora(mostCurrent._servicio._hratrae)+"\n"
+mostCurrent._servicio._texto07+Common.NumberFormat(mostCurrent._servicio._distseg*_factordistancia,(int) (1),(int) (2))+" "+_unidaddistancia+"\n"
+mostCurrent._servicio._texto08+_formatohora(mostCurrent._servicio._duratrae)+"\n"
+mostCurrent._servicio._texto09+mostCurrent._servicio._proa+"\n"
+mostCurrent._servicio._texto10+Common.NumberFormat(mostCurrent._servicio._distancias*_factordistancia,(int) (1),(int) (2))+" "+_unidaddistancia+" "+mostCurrent._servicio._rumboinicio+"\n"
+mostCurrent._servicio._texto11+Common.NumberFormat(mostCurrent._servicio._altgps*_factoraltura,(int) (1),(int) (2))+" "+_unidadaltura+"\n"
+mostCurrent._servicio._texto12+Common.NumberFormat(mostCurrent._servicio._desnivel*_factoraltura,(int) (1),(int) (2))+" "+_unidadaltura+"\n"
+mostCurrent._servicio._texto13+Common.NumberFormat(mostCurrent._servicio._pendiente,(int) (1),(int) (2))+" %\n"
+mostCurrent._servicio._texto14+Common.NumberFormat(mostCurrent._servicio._pendientemaxima,(int) (1),(int) (2))+" %\n"
+mostCurrent._servicio._texto15+Common.NumberFormat(mostCurrent._servicio._pendientetotal,(int) (1),(int) (2))+" %\n"
+mostCurrent._servicio._texto16+Common.NumberFormat(mostCurrent._servicio._cadencia,(int) (1),(int) (2))+" rpm");
}
catch (Exception e) {
			processBA.setLastException(e);
		}
return "";
}
}
