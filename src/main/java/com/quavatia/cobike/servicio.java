/*
 * Runs an Android service that listens to GPS and the orientation sensor and turns each
 * sufficiently accurate fix into ride figures (distance, time, speed, heading, altitude, climb,
 * gradient), GPX track points and a saved counters file. The lifecycle methods set up one
 * process-wide BA and raise service_create, service_start and service_destroy by name to the
 * static handlers below. Those handlers start the listeners, run a 500 ms notification timer, and
 * stop both again. Shared state lives in static fields that _process_globals allocates. GPS_NMEA
 * supplies the geoid separation for one altitude mode, and the sensor handler supplies azimuth and
 * inclination to the location handler and computes pedal cadence.
 */
package com.quavatia.cobike;

import android.hardware.SensorManager;
import android.location.Location;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

// Código en Basic4Android orientado hacia Java.
public class servicio extends android.app.Service {
	/**
	 * Forwards any broadcast it receives to this service. It wraps the original intent as the
	 * "b4a_internal_intent" extra, and handleStart unwraps it so service_start sees the
	 * broadcast's intent rather than the wrapper.
	 */
	public static class servicio_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, servicio.class);
			// With a null intent the service is started without the extra, and handleStart then
			// passes the start intent itself.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Points at the live instance from onCreate until onDestroy; the timer tick dereferences it to
     * build the notification, so that code depends on the service being alive.
     */
    static servicio mostCurrent;
	/**
	 * Created once per process and kept after onDestroy, so a later onCreate skips the one-time
	 * setup below and reuses it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return servicio.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.quavatia.cobike", "com.quavatia.cobike.servicio");
			try {
                                // Loads the class named by the package plus ".main" and invokes
                                // its static initializeProcessGlobals; any reflection failure
                                // aborts service creation as a RuntimeException.
                                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
                            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's handler methods by name in htSubs, which handleStart reads to
            // find "service_start".
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.quavatia.cobike.servicio", processBA, _service);
		}
        BA.LogInfo("** Service (servicio) Create **");
        // Dispatches to the handler registered as service_create, which starts GPS and the sensor.
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
   @Override
   public int onStartCommand(android.content.Intent intent, int flags, int startId) {
	   handleStart(intent);
	   return android.app.Service.START_NOT_STICKY;
   }
    /**
     * Checks whether the registered service_start handler takes a parameter and passes an
     * IntentWrapper only if it does. The wrapper holds the forwarded broadcast intent if present,
     * else the start intent, and stays unset when the intent is null. With no handler registered,
     * nothing is raised.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicio) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent")) {
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				}
    				else {
    					iw.setObject(intent);
    				}
    			}
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	/**
	 * The destroy event is raised before processBA.service and mostCurrent are cleared, so the
	 * handler still runs against a live service.
	 */
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (servicio) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

	/**
	 * Returning null means clients cannot bind; the service is only started.
	 */
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

	public static boolean _activado = false;
	public static String _prefijoidioma = "";
	public static String _nombrebackup = "";
	public static String _notabackup = "";
	public static String _carpetabackup = "";
	/**
	 * Rewritten as the "config" file when an HGT tile is missing, holding nine values in a fixed
	 * order from _unidades to _sensor.
	 */
	public static List _configuracion = null;
	public static String _estadogps = "";
	public static int _tiempogps = 0;
	public static int _distanciagps = 0;
	public static int _estadosgps = 0;
	public static boolean _primerafix = false;
	public static GPS _gpslocal = null;
	/**
	 * Metres taken from GGA sentences by _gps_nmea and subtracted from GPS altitude when
	 * _tipoaltitud is "gpsg".
	 */
	public static float _separaciongeoide = 0.0F;
	public static int _geoide_pos1 = 0;
	public static int _geoide_pos2 = 0;
	/**
	 * Eight-point compass sector of the current heading, from sensor azimuth or GPS bearing.
	 */
	public static String _proa = "";
	/**
	 * Eight-point compass sector of the bearing from the current fix back to the first one.
	 */
	public static String _rumboinicio = "";
	public static String _unidades = "";
	/**
	 * Together with _distanciaminima, passed to GPS.Start in _service_create as the update period
	 * and minimum distance.
	 */
	public static long _periodogps = 0L;
	public static float _distanciaminima = 0.0F;
	/**
	 * Accuracy limit in metres: fixes with larger accuracy are dropped, and half of it is the
	 * altitude spread allowed before tracking starts.
	 */
	public static int _precisionminima = 0;
	/**
	 * Selects the altitude source: "hgt" reads a terrain tile, "gps" uses raw GPS altitude, "gpsg"
	 * subtracts the geoid separation.
	 */
	public static String _tipoaltitud = "";
	/**
	 * Folder under /sdcard that holds the HGT tiles and the GPX file.
	 */
	public static String _carpeta = "";
	public static float _desvioaltitud = 0.0F;
	public static String _sensorpendiente = "";
	public static String _sensor = "";
	/**
	 * Newest accepted fix; _geopulsoanterior is the one before it and _pulsoa through _pulsoi step
	 * further back, _pulsoi being eleven entries from the end of _listadepuntos.
	 */
	public static LocationWrapper _geopulso = null;
	/**
	 * Set only when exactly one fix has been accepted, so it stays the ride's first point.
	 */
	public static LocationWrapper _geoprimerpulso = null;
	public static LocationWrapper _geopulsoanterior = null;
	public static LocationWrapper _pulsoa = null;
	public static LocationWrapper _pulsob = null;
	public static LocationWrapper _pulsoc = null;
	public static LocationWrapper _pulsod = null;
	public static LocationWrapper _pulsoe = null;
	public static LocationWrapper _pulsof = null;
	public static LocationWrapper _pulsog = null;
	public static LocationWrapper _pulsoh = null;
	public static LocationWrapper _pulsoi = null;
	public static int _precision = 0;
	public static Phone.PhoneSensors _sensor1 = null;
	public static float _calibracion = 0.0F;
	/**
	 * Every accepted Location is appended here, and the window fields above are read from its
	 * tail.
	 */
	public static List _listadepuntos = null;
	public static String _texto01 = "";
	public static String _texto02 = "";
	public static String _texto03 = "";
	public static String _texto04 = "";
	public static String _texto05 = "";
	public static String _texto06 = "";
	public static String _texto07 = "";
	public static String _texto08 = "";
	public static String _texto09 = "";
	public static String _texto10 = "";
	public static String _texto11 = "";
	public static String _texto12 = "";
	public static String _texto13 = "";
	public static String _texto14 = "";
	public static String _texto15 = "";
	public static String _texto16 = "";
	public static String _texto17 = "";
	public static String _texto18 = "";
	public static String _texto19 = "";
	public static String _texto20 = "";
	public static String _texto21 = "";
	public static String _texto22 = "";
	public static String _texto23 = "";
	public static String _texto24 = "";
	public static String _texto25 = "";
	public static String _texto26 = "";
	public static String _texto27 = "";
	public static String _texto28 = "";
	public static String _texto29 = "";
	public static String _texto30 = "";
	public static String _texto31 = "";
	public static String _texto32 = "";
	public static String _texto33 = "";
	public static String _texto34 = "";
	public static String _texto35 = "";
	public static String _texto36 = "";
	public static String _texto37 = "";
	public static String _texto38 = "";
	public static String _texto39 = "";
	public static String _texto40 = "";
	public static String _texto41 = "";
	public static String _texto42 = "";
	public static String _texto43 = "";
	public static String _texto44 = "";
	public static String _texto45 = "";
	public static String _texto46 = "";
	public static String _texto47 = "";
	public static String _texto48 = "";
	public static String _textosinhgt = "";
	public static String _texto50 = "";
	public static String _texto51 = "";
	public static String _texto52 = "";
	public static String _texto53 = "";
	public static String _texto54 = "";
	public static String _texto55 = "";
	public static String _texto56 = "";
	public static String _texto57 = "";
	public static String _texto58 = "";
	public static String _textonotificacion = "";
	public static String _texto60 = "";
	public static String _texto61 = "";
	public static String _texto62 = "";
	public static String _texto63 = "";
	public static String _texto64 = "";
	public static String _texto65 = "";
	public static String _textoerror = "";
	public static String _texto67 = "";
	public static String _texto68 = "";
	public static String _texto74 = "";
	public static int _contador = 0;
	/**
	 * Speeds are in km/h; the maximum only rises.
	 */
	public static float _velocidad = 0.0F;
	public static float _velocidadmedia = 0.0F;
	public static float _velocidadmax = 0.0F;
	public static float _cadencia = 0.0F;
	/**
	 * Kilometres: _distancia is the ride total, _distseg the same sum saved to "contadores",
	 * _distancias the straight line back to the first fix.
	 */
	public static double _distancia = 0.0;
	public static double _distseg = 0.0;
	public static double _distancias = 0.0;
	/**
	 * Decimal accumulates the milliseconds between consecutive accepted fixes.
	 */
	public static _hora _hratrae = null;
	public static _hora _duratrae = null;
	public static int _rumbotrae = 0;
	/**
	 * Orientation sensor values[0], used as the heading when _sensor is "giroscopio".
	 */
	public static float _azimut = 0.0F;
	public static int _rumbdb = 0;
	/**
	 * Altitude in whole metres of the newest fix, from the source chosen by _tipoaltitud.
	 */
	public static int _altgps = 0;
	/**
	 * Ten previous _altgps values, 1 being the previous fix and 10 the one ten fixes back.
	 */
	public static double _alturaanterior1 = 0.0;
	public static double _alturaanterior2 = 0.0;
	public static double _alturaanterior3 = 0.0;
	public static double _alturaanterior4 = 0.0;
	public static double _alturaanterior5 = 0.0;
	public static double _alturaanterior6 = 0.0;
	public static double _alturaanterior7 = 0.0;
	public static double _alturaanterior8 = 0.0;
	public static double _alturaanterior9 = 0.0;
	public static double _alturaanterior10 = 0.0;
	public static double _alturainicial = 0.0;
	/**
	 * Holds the last ten raw GPS altitudes (_alturapcto being the newest), sorted to measure their
	 * spread.
	 */
	public static List _alturarray = null;
	public static double _alturapcto = 0.0;
	public static double _alturapcto2 = 0.0;
	public static double _alturapcto3 = 0.0;
	public static double _alturapcto4 = 0.0;
	public static double _alturapcto5 = 0.0;
	public static double _alturapcto6 = 0.0;
	public static double _alturapcto7 = 0.0;
	public static double _alturapcto8 = 0.0;
	public static double _alturapcto9 = 0.0;
	public static double _alturapcto10 = 0.0;
	/**
	 * Stays false until a fix arrives whose ten recent altitudes agree; until then fixes are not
	 * recorded.
	 */
	public static boolean _arrancar = false;
	/**
	 * Metres gained on non-descending segments; _desnivelmas is the horizontal metres covered on
	 * those same segments.
	 */
	public static double _desnivel = 0.0;
	public static double _desnivelmas = 0.0;
	/**
	 * _lastpend and _contadorpendiente let _pendientemaxima rise only after a run of steady
	 * readings.
	 */
	public static float _pendiente = 0.0F;
	public static float _lastpend = 0.0F;
	public static int _contadorpendiente = 0;
	public static float _inclinacion = 0.0F;
	/**
	 * Newest roll sample; _memoria collects the samples of the current half-stroke.
	 */
	public static _alabeo _r = null;
	public static List _memoria = null;
	/**
	 * True while roll values are negative, which is treated as the right-side half-stroke.
	 */
	public static boolean _pedaladaderecha = false;
	public static float _pendientetotal = 0.0F;
	public static float _pendientemaxima = 0.0F;
	/**
	 * _r1 and _r2 are the previous and latest roll peaks whose time gap gives cadence; _rt only
	 * holds the entry being logged.
	 */
	public static _alabeo _r1 = null;
	public static _alabeo _r2 = null;
	public static _alabeo _rt = null;
	public static List _listaconteos = null;
	public static RandomAccessFile _raaltura = null;
	public static String _stkpt = "";
	/**
	 * Track points are appended to the GPX file only while this equals "stop".
	 */
	public static String _estadogpx = "";
	public static Phone _p = null;
	public static String _archivohgt = "";
	public static String _nombregpx = "";
	public static String _itimestamp = "";
	public static String _itrkseg = "";
	public static double _gradocirculo = 0.0;
	public static boolean _scaducity = false;
	public static NotificationWrapper _nf = null;
	public static Timer _timerservicio = null;
	public static boolean _notitapada = false;
	/**
	 * Each flag holds an active state and a time in ms; the timer shows the service notification
	 * only when all three are inactive and older than one second.
	 */
	public static _notificationflag _bandera1 = null;
	public static _notificationflag _bandera2 = null;
	public static _notificationflag _bandera3 = null;
	public static boolean _habilitalog = false;
	public static File.TextWriterWrapper _debugreescribe = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public com.quavatia.cobike.main _main = null;
	public com.quavatia.cobike.opciones _opciones = null;
	public com.quavatia.cobike.altimetria _altimetria = null;

	public static String _gps_locationchanged(LocationWrapper _location) throws Exception {
		try {
			// Recorded for every fix, including those rejected below.
			_precision = (int) _location.getAccuracy();
			// Solo se procesan las lecturas con precisión suficiente
			if (_location.getAccuracyValid() && _location.getAccuracy() <= _precisionminima) {
				_primerafix = true;
				// Shifts the raw altitude history one step so that the oldest value drops and the
				// newest goes in _alturapcto.
				_alturapcto10 = _alturapcto9;
				_alturapcto9 = _alturapcto8;
				_alturapcto8 = _alturapcto7;
				_alturapcto7 = _alturapcto6;
				_alturapcto6 = _alturapcto5;
				_alturapcto5 = _alturapcto4;
				_alturapcto4 = _alturapcto3;
				_alturapcto3 = _alturapcto2;
				_alturapcto2 = _alturapcto;
				_alturapcto = _location.getAltitude();
				// Refills the list from the ten values and sorts ascending, so index 0 is the
				// lowest and index 9 the highest; before ten fixes the zeros from initialisation
				// are included.
				_alturarray.Clear();
				_alturarray.AddAll(Common.ArrayToList(new double[]{_alturapcto, _alturapcto2, _alturapcto3,
						_alturapcto4, _alturapcto5, _alturapcto6, _alturapcto7, _alturapcto8, _alturapcto9,
						_alturapcto10}));
				_alturarray.Sort(true);
				// Antes de arrancar se espera a que las últimas altitudes se estabilicen
				if (!_arrancar) {
					double minimo = BA.ObjectToNumber(_alturarray.Get(0));
					// With _precisionminima 20 the allowed spread is 10 m: altitudes ranging from
					// 652 to 667 (15 m) return early and the fix is not recorded.
					if (BA.ObjectToNumber(_alturarray.Get(9)) - minimo > _precisionminima / 2.0) {
						return "";
					}
				}
				// Only fixes that passed both checks reach the point list.
				_listadepuntos.Add(_location.getObject());
				// From eleven points on, all eleven window fields are filled; with two to ten
				// points only the newest two; with one point the newest and the first, which is
				// the only time _geoprimerpulso is set.
				if (_listadepuntos.getSize() > 10) {
					_pulsoi.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 11));
					_pulsoh.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 10));
					_pulsog.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 9));
					_pulsof.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 8));
					_pulsoe.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 7));
					_pulsod.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 6));
					_pulsoc.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 5));
					_pulsob.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 4));
					_pulsoa.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 3));
					_geopulsoanterior.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 2));
					_geopulso.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 1));
				} else if (_listadepuntos.getSize() > 1) {
					_geopulsoanterior.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 2));
					_geopulso.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 1));
				} else if (_listadepuntos.getSize() > 0) {
					_geopulso.setObject((Location) _listadepuntos.Get(_listadepuntos.getSize() - 1));
					_geoprimerpulso.setObject((Location) _listadepuntos.Get(0));
				}
				// DistanceTo gives metres, so dividing by 1000 adds kilometres; nothing is added
				// for the first point.
				if (_listadepuntos.getSize() > 1) {
					_distancia += _geopulso.DistanceTo(_geopulsoanterior.getObject()) / 1000.0;
					_distseg += _geopulso.DistanceTo(_geopulsoanterior.getObject()) / 1000.0;
				}
				if (_listadepuntos.getSize() > 1) {
					// getTime is in ms, so both totals grow by the gap between the two newest
					// fixes.
					_hratrae.Decimal = _hratrae.Decimal + (_geopulso.getTime() - _geopulsoanterior.getTime());
					_duratrae.Decimal = _duratrae.Decimal + (_geopulso.getTime() - _geopulsoanterior.getTime());
				}
				// Overwrites "contadores" in the default external folder on every accepted fix
				// with the segment distance and duration in ms.
				_listaconteos.Initialize2(Common.ArrayToList(new String[]{BA.NumberToString(_distseg),
						BA.NumberToString(_duratrae.Decimal)}));
				File.WriteList(File.getDirDefaultExternal(), "contadores", _listaconteos);
				if (_listadepuntos.getSize() > 10) {
					// Velocidad en km/h sobre los últimos cinco tramos
					// Metres over the last five segments are divided by 1000 to give km, and the
					// ms between _pulsod and _geopulso are divided by 3.6E06 to give hours. 100 m
					// in 20000 ms gives 18 km/h.
					_velocidad = (float) ((_geopulso.DistanceTo(_geopulsoanterior.getObject())
							+ _geopulsoanterior.DistanceTo(_pulsoa.getObject())
							+ _pulsoa.DistanceTo(_pulsob.getObject()) + _pulsob.DistanceTo(_pulsoc.getObject())
							+ _pulsoc.DistanceTo(_pulsod.getObject())) / 1000.0
							/ ((_geopulso.getTime() - _pulsod.getTime()) / 3.6E06));
					if (_velocidad > _velocidadmax) {
						_velocidadmax = _velocidad;
					}
					// Converts km per ms to km/h: 9 km over 1,800,000 ms gives 9 / 1,800,000 *
					// 3.6E06 = 18 km/h.
					_velocidadmedia = (float) (_distancia / _hratrae.Decimal * 3.6E06);
				}
				_distancias = _geopulso.DistanceTo(_geoprimerpulso.getObject()) / 1000.0;
				// BearingTo gives -180 to 180 degrees, truncated to an int, and each sector spans
				// 45 degrees: -22.9 becomes -22 and falls in "N", while 160 falls in "S".
				_rumbdb = (int) _geopulso.BearingTo(_geoprimerpulso.getObject());
				if (_rumbdb > -22.5 && _rumbdb <= 22.5) {
					_rumboinicio = "N";
				} else if (_rumbdb > 22.5 && _rumbdb <= 67.5) {
					_rumboinicio = "NE";
				} else if (_rumbdb > 67.5 && _rumbdb <= 112.5) {
					_rumboinicio = "E";
				} else if (_rumbdb > 112.5 && _rumbdb <= 157.5) {
					_rumboinicio = "SE";
				} else if (_rumbdb > 157.5 || _rumbdb <= -157.5) {
					_rumboinicio = "S";
				} else if (_rumbdb > -157.5 && _rumbdb <= -112.5) {
					_rumboinicio = "SW";
				} else if (_rumbdb > -112.5 && _rumbdb <= -67.5) {
					_rumboinicio = "W";
				} else if (_rumbdb > -67.5 && _rumbdb <= -22.5) {
					_rumboinicio = "NW";
				}
				// The sensor azimuth and the GPS bearing both run from 0 to 360 degrees, so "N"
				// here wraps around 0.
				if (_sensor.equals("giroscopio")) {
					_rumbotrae = (int) _azimut;
				} else {
					_rumbotrae = (int) _geopulso.getBearing();
				}
				if (_rumbotrae > 337.5 || _rumbotrae <= 22.5) {
					_proa = "N";
				} else if (_rumbotrae > 22.5 && _rumbotrae <= 67.5) {
					_proa = "NE";
				} else if (_rumbotrae > 67.5 && _rumbotrae <= 112.5) {
					_proa = "E";
				} else if (_rumbotrae > 112.5 && _rumbotrae <= 157.5) {
					_proa = "SE";
				} else if (_rumbotrae > 157.5 && _rumbotrae <= 202.5) {
					_proa = "S";
				} else if (_rumbotrae > 202.5 && _rumbotrae <= 247.5) {
					_proa = "SW";
				} else if (_rumbotrae > 247.5 && _rumbotrae <= 292.5) {
					_proa = "W";
				} else if (_rumbotrae > 292.5 && _rumbotrae <= 337.5) {
					_proa = "NW";
				}
				// Shifted before _altgps is recomputed, so _alturaanterior1 holds the previous
				// fix's altitude for the climb check below.
				_alturaanterior10 = _alturaanterior9;
				_alturaanterior9 = _alturaanterior8;
				_alturaanterior8 = _alturaanterior7;
				_alturaanterior7 = _alturaanterior6;
				_alturaanterior6 = _alturaanterior5;
				_alturaanterior5 = _alturaanterior4;
				_alturaanterior4 = _alturaanterior3;
				_alturaanterior3 = _alturaanterior2;
				_alturaanterior2 = _alturaanterior1;
				_alturaanterior1 = _altgps;
				if (_tipoaltitud.equals("hgt")) {
					_archivohgt = _obtennombrearchivo((float) _geopulso.getLatitude(),
							(float) _geopulso.getLongitude());
					if (File.Exists("/sdcard/" + _carpeta, _archivohgt)) {
						// Fila (desde el borde norte) y columna (desde el borde oeste) dentro de la
						// rejilla de 3601x3601 alturas de 2 bytes del archivo HGT
						float fila = _geopulso.getLatitude() >= 0.0
								? (float) (1.0 - (_geopulso.getLatitude() - Common.Floor(_geopulso.getLatitude())))
								: (float) (Common.Ceil(_geopulso.getLatitude()) - _geopulso.getLatitude());
						// Byte offset of one 2-byte height: at latitude 40.25 the row fraction is
						// 0.75 (2700 rows), at longitude -3.7 the column fraction is 0.3 (1080),
						// giving (1080 + 2700 * 3601) * 2 = 19,447,560.
						int posicion = ((int) ((_geopulso.getLongitude() >= 0.0
								? (float) (_geopulso.getLongitude() - Common.Floor(_geopulso.getLongitude()))
								: (float) (1.0 + (_geopulso.getLongitude() - Common.Ceil(_geopulso.getLongitude()))))
								* 3601.0F) + (int) (fila * 3601.0F) * 3601) * 2;
						// The third argument opens the file read-only. It is reopened on every fix
						// because the tile can change with position, and closed after the read.
						_raaltura.Initialize("/sdcard/" + _carpeta, _archivohgt, true);
						_altgps = _raaltura.ReadShort(posicion);
						_raaltura.Close();
					} else {
						// A missing tile shows a toast and switches the mode to "gpsg", and saving
						// the config keeps that switch for later runs.
						Common.ToastMessageShow(_textosinhgt, true);
						_tipoaltitud = "gpsg";
						_configuracion.Initialize2(Common.ArrayToList(new String[]{_unidades,
								BA.NumberToString(_periodogps), BA.NumberToString(_distanciaminima),
								BA.NumberToString(_precisionminima), _tipoaltitud, _carpeta,
								BA.NumberToString(_desvioaltitud), _sensorpendiente, _sensor}));
						File.WriteList(File.getDirDefaultExternal(), "config", _configuracion);
					}
				} else if (_tipoaltitud.equals("gps")) {
					_altgps = (int) _geopulso.getAltitude();
				} else if (_tipoaltitud.equals("gpsg")) {
					// With altitude 700 and separation 51.3 this gives 648.7, truncated to 648.
					_altgps = (int) (_geopulso.getAltitude() - _separaciongeoide);
				}
				// Climb counts only once tracking has started and only when altitude does not
				// drop; a level fix adds 0 m of climb but still adds its distance to _desnivelmas.
				if (_altgps >= _alturaanterior1 && _arrancar) {
					_desnivel = _desnivel + _altgps - _alturaanterior1;
					_desnivelmas += _geopulso.DistanceTo(_geopulsoanterior.getObject());
				}
				// The first recorded fix sets the starting altitude and turns on tracking, so
				// later fixes skip the stability check.
				if (!_arrancar) {
					_alturainicial = _altgps;
					_arrancar = true;
				}
				if (_estadogpx.equals("stop")) {
					File.TextWriterWrapper escritor = new File.TextWriterWrapper();
					// Appends to an existing GPX file only, opening and closing the writer for
					// each point.
					if (File.Exists("/sdcard/" + _carpeta, _nombregpx)) {
						escritor.Initialize(File.OpenOutput("/sdcard/" + _carpeta, _nombregpx, true).getObject());
						escritor.WriteLine("    <trkpt lat=\"" + BA.NumberToString(_geopulso.getLatitude()) + "\" lon=\""
								+ BA.NumberToString(_geopulso.getLongitude()) + "\">");
						escritor.WriteLine("      <ele>" + BA.NumberToString(_altgps) + "</ele>");
						// DateTime formats are global settings, so these stay in effect for other
						// DateTime.Date and Time calls.
						DateTime.setDateFormat("yyyy-MM-dd");
						DateTime.setTimeFormat("HH:mm:ss");
						// GPX times are UTC, so the zone offset is taken off the local time.
						long ahora = DateTime.getNow();
						// The offset is in hours: at +2, a local 14:30:00 is written as 12:30:00Z.
						ahora = ahora - (long) (DateTime.GetTimeZoneOffsetAt(ahora) * DateTime.TicksPerHour);
						escritor.WriteLine("      <time>" + DateTime.Date(ahora) + "T" + DateTime.Time(ahora) + "Z</time>");
						escritor.WriteLine("    </trkpt>");
						escritor.Close();
					}
				}
				if (_sensorpendiente.equals("giroscopio")) {
					// Scales the tilt linearly so 45 degrees reads as 100%: with inclinacion -9
					// and calibration 0 the gradient is 9 * 100 / 45 = 20.
					_pendiente = (float) ((-1.0F * _inclinacion + _calibracion) * 100.0F / 45.0);
					// La pendiente máxima solo se acepta tras varias lecturas estables
					if (_pendiente > _pendientemaxima && Common.Abs(_pendiente - _lastpend) < 5.0) {
						// Each reading above the maximum and within 5 of the previous one
						// increments the counter, and from the sixth in a row the maximum follows
						// the reading; any other reading resets the counter to 0.
						_contadorpendiente++;
						if (_contadorpendiente > 5) {
							_pendientemaxima = _pendiente;
						}
					} else {
						_contadorpendiente = 0;
					}
					_lastpend = _pendiente;
					Common.Log("-PUNTO N\u00ba " + BA.NumberToString(_listadepuntos.getSize() - 1)
							+ "\nAscensi\u00f3n (m): " + BA.NumberToString(_desnivel) + "\nArreando (m): "
							+ BA.NumberToString(_desnivelmas) + "\nPendiente media: "
							+ BA.NumberToString(_pendientetotal));
					// Average gradient is metres climbed per 100 m covered while climbing; it is
					// logged before this update, so the log shows the previous value, and while
					// _desnivelmas is 0 the float division gives infinity or NaN instead of
					// throwing.
					_pendientetotal = (float) (_desnivel * 100.0 / _desnivelmas);
				} else if (_listadepuntos.getSize() > 10) {
					// Altitude change against ten fixes back, over the summed length of the ten
					// segments from _pulsoi to _geopulso: a 12 m rise over 200 m gives 6.
					double diferencia = _altgps - _alturaanterior10;
					_pendiente = (float) (diferencia * 100.0 / ((double) (_geopulso.DistanceTo(_geopulsoanterior.getObject())
							+ _geopulsoanterior.DistanceTo(_pulsoa.getObject()) + _pulsoa.DistanceTo(_pulsob.getObject()))
							+ _pulsob.DistanceTo(_pulsoc.getObject())
							+ _pulsoc.DistanceTo(_pulsod.getObject()) + _pulsod.DistanceTo(_pulsoe.getObject())
							+ _pulsoe.DistanceTo(_pulsof.getObject()) + _pulsof.DistanceTo(_pulsog.getObject())
							+ _pulsog.DistanceTo(_pulsoh.getObject()) + _pulsoh.DistanceTo(_pulsoi.getObject())));
					if (_pendiente > _pendientemaxima && Common.Abs(_pendiente - _lastpend) < 5.0) {
						_contadorpendiente++;
						if (_contadorpendiente > 5) {
							_pendientemaxima = _pendiente;
						}
					} else {
						_contadorpendiente = 0;
					}
					_lastpend = _pendiente;
					Common.Log("-PUNTO N\u00ba " + BA.NumberToString(_listadepuntos.getSize() - 1)
							+ "\nAscensi\u00f3n (m): " + BA.NumberToString(_desnivel) + "\nArreando (m): "
							+ BA.NumberToString(_desnivelmas) + "\nPendiente media: "
							+ BA.NumberToString(_pendientetotal));
					_pendientetotal = (float) (_desnivel * 100.0 / _desnivelmas);
				}
			}
		} catch (Exception e) {
			// Any failure is stored as the last exception and shown in a message box naming this
			// handler; the returned string carries nothing.
			processBA.setLastException(e);
			Common.Msgbox(_textoerror + "\nservicio.GPS_LocationChanged", "CoBike", processBA);
		}
		return "";
	}

	/**
	 * Reads the geoid separation from GGA sentences, but only in "gpsg" mode and only when that
	 * field is not empty.
	 */
	public static String _gps_nmea(long _time, String _sentence) throws Exception {
		try {
			// Separación del geoide tomada de la sentencia GGA
			if (_tipoaltitud.equals("gpsg") && _sentence.contains("$GPGGA") && _sentence.contains(",M,")
					&& !_sentence.contains(",,M,,")) {
				// The first ",M," ends the altitude field and the second ends the separation, so
				// in "...,545.4,M,46.9,M,..." the substring is "46.9"; without a second match
				// indexOf returns -1, substring throws, and the catch shows the error box.
				_geoide_pos1 = _sentence.indexOf(",M,");
				_geoide_pos2 = _sentence.indexOf(",M,", _geoide_pos1 + 1);
				_separaciongeoide = (float) Double.parseDouble(_sentence.substring(_geoide_pos1 + 3, _geoide_pos2));
			}
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.Msgbox(_textoerror + "\nservicio.GPS_NMEA", "CoBike", processBA);
		}
		return "";
	}

	/**
	 * Builds a tile file name from the integer degrees of the south-west corner: latitude 40.25
	 * and longitude -3.7 floor to 40 and -4, giving "N40W004.hgt".
	 */
	public static String _obtennombrearchivo(float _flatitude, float _flongitude) throws Exception {
		String _filename;
		try {
			// Flooring picks the tile containing the point: -0.5 becomes -1, so the latitude part
			// is "S01" rather than "S00".
			float latitud = (float) Common.Floor(_flatitude);
			float longitud = (float) Common.Floor(_flongitude);
			String prefijolon;
			if (longitud >= 0.0F) {
				prefijolon = "E";
			} else {
				longitud = (float) Common.Abs(longitud);
				prefijolon = "W";
			}
			String prefijolat;
			if (latitud < 0.0F) {
				latitud = (float) Common.Abs(latitud);
				prefijolat = "S";
			} else {
				prefijolat = "N";
			}
			String textolat = BA.NumberToString(latitud);
			String textolon = BA.NumberToString(longitud);
			// Pads latitude to two digits and longitude to three, so 5 becomes "05" and 4 becomes
			// "004".
			while (textolat.length() < 2) {
				textolat = "0" + textolat;
			}
			while (textolon.length() < 3) {
				textolon = "0" + textolon;
			}
			_filename = prefijolat + textolat + prefijolon + textolon + ".hgt";
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.Msgbox(_textoerror + "\nservicio.ObtenNombreArchivo", "CoBike", processBA);
			// On failure an empty name is returned, which the caller then checks with File.Exists.
			_filename = "";
		}
		return _filename;
	}

	/**
	 * Stores azimuth and inclination from values[0] and [1] and uses roll (values[2]) to detect
	 * pedal strokes. Rolls within 0.3 of zero are ignored; a sign change ends a half-stroke, whose
	 * peak becomes _r2 while the old _r2 moves to _r1. Cadence treats the peak gap as half a
	 * revolution: 500 ms between peaks gives 60000 / 1000 = 60 per minute. Cadence is recomputed
	 * on every sensor event, even when the roll is ignored.
	 */
	public static String _orientacion_sensorchanged(float[] _values) throws Exception {
		try {
			_azimut = _values[0];
			_inclinacion = _values[1];
			_r = new _alabeo();
			_r.Valor = _values[2];
			_r.Hora = DateTime.getNow();
			// Every new half-stroke list starts with the sample that caused the sign change.
			if (Common.Abs(_r.Valor) > 0.3) {
				if (_memoria.getSize() == 0) {
					Common.Log("ESTRENAMOS LISTA DE ALABEOS");
					_memoria.Add(_r);
					Common.Log("NUEVO ALABEO: " + BA.ObjectToString(_r));
					if (_r.Valor < 0.0F) {
						_pedaladaderecha = true;
						Common.Log("PEDALADA DERECHA INICIADA");
					} else {
						_pedaladaderecha = false;
						Common.Log("PEDALADA IZQUIERDA INICIADA");
					}
				} else if (_r.Valor < 0.0F) {
					if (!_pedaladaderecha) {
						Common.Log("PEDALADA IZQUIERDA TERMINADA");
						// A left half-stroke has positive rolls, so sorting descending puts its
						// largest roll, the peak, at index 0.
						_memoria.SortType("Valor", false);
						int ultimo = _memoria.getSize() - 1;
						for (int i = 0; i <= ultimo; i++) {
							_rt = (_alabeo) _memoria.Get(i);
							Common.Log(BA.NumberToString(i) + " " + BA.NumberToString(_rt.Hora)
									+ " " + BA.NumberToString(_rt.Valor));
						}
						_r1 = _r2;
						_r2 = (_alabeo) _memoria.Get(0);
						Common.Log("PEDALADA ANTERIOR:\n" + BA.NumberToString(_r1.Valor) + "\n"
								+ BA.NumberToString(_r1.Hora));
						Common.Log("PEDALADA ACTUAL:\n" + BA.NumberToString(_r2.Valor) + "\n"
								+ BA.NumberToString(_r2.Hora));
						_memoria.Clear();
						_memoria.Initialize();
						Common.Log("ESTRENAMOS LISTA DE ALABEOS");
						_memoria.Add(_r);
						Common.Log("NUEVO ALABEO: " + BA.ObjectToString(_r));
						_pedaladaderecha = true;
						Common.Log("PEDALADA DERECHA INICIADA");
					} else {
						_memoria.Add(_r);
						Common.Log("NUEVO ALABEO (PED. DCHA.): " + BA.ObjectToString(_r));
					}
				} else if (_pedaladaderecha) {
					Common.Log("PEDALADA DERECHA TERMINADA");
					// A right half-stroke has negative rolls, so sorting ascending puts the most
					// negative roll, its peak, at index 0.
					_memoria.SortType("Valor", true);
					int ultimo = _memoria.getSize() - 1;
					for (int i = 0; i <= ultimo; i++) {
						_rt = (_alabeo) _memoria.Get(i);
						Common.Log(BA.NumberToString(i) + " " + BA.NumberToString(_rt.Hora) + " "
								+ BA.NumberToString(_rt.Valor));
					}
					_r1 = _r2;
					_r2 = (_alabeo) _memoria.Get(0);
					Common.Log("PEDALADA ANTERIOR:\n" + BA.NumberToString(_r1.Valor) + "\n"
							+ BA.NumberToString(_r1.Hora));
					Common.Log("PEDALADA ACTUAL:\n" + BA.NumberToString(_r2.Valor) + "\n"
							+ BA.NumberToString(_r2.Hora));
					_memoria.Clear();
					_memoria.Initialize();
					Common.Log("NUEVA LISTA DE ALABEOS");
					_memoria.Add(_r);
					Common.Log("NUEVO ALABEO: " + BA.ObjectToString(_r));
					_pedaladaderecha = false;
					Common.Log("PEDALADA IZQUIERDA INICIADA");
				} else {
					_memoria.Add(_r);
					Common.Log("NUEVO ALABEO (PED. IZDA.): " + BA.ObjectToString(_r));
				}
			}
			// Pedaladas por minuto a partir del tiempo entre los dos últimos extremos de alabeo
			_cadencia = (float) (60000.0 / ((_r2.Hora - _r1.Hora) * 2L));
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.Msgbox(_textoerror + "\nservicio.Orientacion_SensorChanged", "CoBike", processBA);
		}
		return "";
	}

	/**
	 * Resets every shared field and allocates the lists and wrappers the handlers use. _memoria
	 * and _listadepuntos are initialised again in _service_create and _alturarray in
	 * _service_start, while _configuracion and _listaconteos are filled with Initialize2 where
	 * they are written.
	 */
	public static String _process_globals() throws Exception {
		_activado = false;
		_prefijoidioma = "";
		_nombrebackup = "";
		_notabackup = "";
		_carpetabackup = "";
		_configuracion = new List();
		_estadogps = "";
		_tiempogps = 0;
		_distanciagps = 0;
		_estadosgps = 0;
		_primerafix = false;
		_gpslocal = new GPS();
		_separaciongeoide = 0.0F;
		_geoide_pos1 = 0;
		_geoide_pos2 = 0;
		_proa = "";
		_rumboinicio = "";
		_unidades = "";
		_periodogps = 0L;
		_distanciaminima = 0.0F;
		_precisionminima = 0;
		_tipoaltitud = "";
		_carpeta = "";
		_desvioaltitud = 0.0F;
		_sensorpendiente = "";
		_sensor = "";
		_geopulso = new LocationWrapper();
		_geoprimerpulso = new LocationWrapper();
		_geopulsoanterior = new LocationWrapper();
		_pulsoa = new LocationWrapper();
		_pulsob = new LocationWrapper();
		_pulsoc = new LocationWrapper();
		_pulsod = new LocationWrapper();
		_pulsoe = new LocationWrapper();
		_pulsof = new LocationWrapper();
		_pulsog = new LocationWrapper();
		_pulsoh = new LocationWrapper();
		_pulsoi = new LocationWrapper();
		_precision = 0;
		_sensor1 = new Phone.PhoneSensors();
		_calibracion = 0.0F;
		_listadepuntos = new List();
		_texto01 = "";
		_texto02 = "";
		_texto03 = "";
		_texto04 = "";
		_texto05 = "";
		_texto06 = "";
		_texto07 = "";
		_texto08 = "";
		_texto09 = "";
		_texto10 = "";
		_texto11 = "";
		_texto12 = "";
		_texto13 = "";
		_texto14 = "";
		_texto15 = "";
		_texto16 = "";
		_texto17 = "";
		_texto18 = "";
		_texto19 = "";
		_texto20 = "";
		_texto21 = "";
		_texto22 = "";
		_texto23 = "";
		_texto24 = "";
		_texto25 = "";
		_texto26 = "";
		_texto27 = "";
		_texto28 = "";
		_texto29 = "";
		_texto30 = "";
		_texto31 = "";
		_texto32 = "";
		_texto33 = "";
		_texto34 = "";
		_texto35 = "";
		_texto36 = "";
		_texto37 = "";
		_texto38 = "";
		_texto39 = "";
		_texto40 = "";
		_texto41 = "";
		_texto42 = "";
		_texto43 = "";
		_texto44 = "";
		_texto45 = "";
		_texto46 = "";
		_texto47 = "";
		_texto48 = "";
		_textosinhgt = "";
		_texto50 = "";
		_texto51 = "";
		_texto52 = "";
		_texto53 = "";
		_texto54 = "";
		_texto55 = "";
		_texto56 = "";
		_texto57 = "";
		_texto58 = "";
		_textonotificacion = "";
		_texto60 = "";
		_texto61 = "";
		_texto62 = "";
		_texto63 = "";
		_texto64 = "";
		_texto65 = "";
		_textoerror = "";
		_texto67 = "";
		_texto68 = "";
		_texto74 = "";
		_contador = 0;
		_velocidad = 0.0F;
		_velocidadmedia = 0.0F;
		_velocidadmax = 0.0F;
		_cadencia = 0.0F;
		_distancia = 0.0;
		_distseg = 0.0;
		_distancias = 0.0;
		_hratrae = new _hora();
		_duratrae = new _hora();
		_rumbotrae = 0;
		_azimut = 0.0F;
		_rumbdb = 0;
		_altgps = 0;
		_alturaanterior1 = 0.0;
		_alturaanterior2 = 0.0;
		_alturaanterior3 = 0.0;
		_alturaanterior4 = 0.0;
		_alturaanterior5 = 0.0;
		_alturaanterior6 = 0.0;
		_alturaanterior7 = 0.0;
		_alturaanterior8 = 0.0;
		_alturaanterior9 = 0.0;
		_alturaanterior10 = 0.0;
		_alturainicial = 0.0;
		_alturarray = new List();
		_alturapcto = 0.0;
		_alturapcto2 = 0.0;
		_alturapcto3 = 0.0;
		_alturapcto4 = 0.0;
		_alturapcto5 = 0.0;
		_alturapcto6 = 0.0;
		_alturapcto7 = 0.0;
		_alturapcto8 = 0.0;
		_alturapcto9 = 0.0;
		_alturapcto10 = 0.0;
		_arrancar = false;
		_desnivel = 0.0;
		_desnivelmas = 0.0;
		_pendiente = 0.0F;
		_lastpend = 0.0F;
		_contadorpendiente = 0;
		_inclinacion = 0.0F;
		_r = new _alabeo();
		_memoria = new List();
		_pedaladaderecha = false;
		_pendientetotal = 0.0F;
		_pendientemaxima = 0.0F;
		_r1 = new _alabeo();
		_r2 = new _alabeo();
		_rt = new _alabeo();
		_listaconteos = new List();
		_raaltura = new RandomAccessFile();
		_stkpt = "";
		_estadogpx = "";
		_p = new Phone();
		_archivohgt = "";
		_nombregpx = "";
		_itimestamp = "";
		_itrkseg = "";
		_gradocirculo = 0.0;
		_scaducity = false;
		_nf = new NotificationWrapper();
		_timerservicio = new Timer();
		_notitapada = false;
		_bandera1 = new _notificationflag();
		_bandera2 = new _notificationflag();
		_bandera3 = new _notificationflag();
		_habilitalog = false;
		_debugreescribe = new File.TextWriterWrapper();
		return "";
	}

	public static String _service_create() throws Exception {
		try {
			_habilitalog = false;
			if (_habilitalog) {
				if (File.Exists("/sdcard/", "CoBike_DEBUG.txt")) {
					File.Delete("/sdcard/", "CoBike_DEBUG.txt");
				}
				_debugreescribe.Initialize(File.OpenOutput("/sdcard/", "CoBike_DEBUG.txt", true).getObject());
			}
			// The event prefixes "GPS" and "Orientacion" route fixes, NMEA sentences and sensor
			// readings to the matching _gps_ and _orientacion_ handlers.
			_gpslocal.Initialize("GPS");
			_sensor1.Initialize2(Phone.PhoneSensors.TYPE_ORIENTATION, SensorManager.SENSOR_DELAY_NORMAL);
			_gpslocal.Start(processBA, _periodogps, _distanciaminima);
			_sensor1.StartListening(processBA, "Orientacion");
			_memoria.Initialize();
			_listadepuntos.Initialize();
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.Msgbox(_textoerror + "\nservicio.Service_Create", "CoBike", processBA);
		}
		return "";
	}

	/**
	 * Stops both listeners and the timer and removes notification 1, which is the ID the timer
	 * shows it under.
	 */
	public static String _service_destroy() throws Exception {
		try {
			_gpslocal.Stop();
			_sensor1.StopListening(processBA);
			_timerservicio.setEnabled(false);
			_nf.Cancel(1);
			if (_habilitalog) {
				_debugreescribe.Close();
			}
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.Msgbox(_textoerror + "\nservicio.Service_Destroy", "CoBike", processBA);
		}
		return "";
	}

	/**
	 * Each start re-creates the 500 ms timer and empties _alturarray, so the stability check
	 * gathers its ten altitudes again.
	 */
	public static String _service_start(IntentWrapper _startingintent) throws Exception {
		try {
			_timerservicio.Initialize(processBA, "TimerServicio", 500L);
			_timerservicio.setEnabled(true);
			_alturarray.Initialize();
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.Msgbox(_textoerror + "\nservicio.Service_Start", "CoBike", processBA);
		}
		return "";
	}

	public static String _timerservicio_tick() throws Exception {
		try {
			// La notificación del servicio se muestra cuando no hay avisos activos ni recientes
			if (!_bandera1.Estado && !_bandera2.Estado && !_bandera3.Estado
					&& DateTime.getNow() - _bandera1.Antiguedad > 1000.0
					&& DateTime.getNow() - _bandera2.Antiguedad > 1000.0
					&& DateTime.getNow() - _bandera3.Antiguedad > 1000.0
					&& !_notitapada) {
				// Notification 1 is ongoing and silent, opens the target from main.getObject()
				// when tapped, and _notitapada keeps it from being re-posted on later ticks.
				_nf.Initialize();
				_nf.setAutoCancel(true);
				_nf.setIcon("iconbn");
				_nf.setInsistent(false);
				_nf.setLight(false);
				_nf.setNumber(1);
				_nf.setOnGoingEvent(true);
				_nf.setSound(false);
				_nf.setVibrate(false);
				_nf.SetInfo(processBA, "CoBike", _textonotificacion, mostCurrent._main.getObject());
				_nf.Notify(1);
				_notitapada = true;
				return "";
			}
			// While any flag is active and the service notification is not currently up,
			// notification 1 is cancelled so it does not stay alongside the alert.
			if ((_bandera1.Estado || _bandera2.Estado || _bandera3.Estado) && !_notitapada) {
				_nf.Cancel(1);
			}
		} catch (Exception e) {
			processBA.setLastException(e);
			Common.Msgbox(_textoerror + "\nservicio.TimerServicio_Tick", "CoBike", processBA);
		}
		return "";
	}

	/**
	 * Estado marks an active alert and Antiguedad is a time in ms that the timer compares with the
	 * current time.
	 */
	public static class _notificationflag {
		public double Antiguedad;
		public boolean Estado;
		public boolean IsInitialized;

		public void Initialize() {
			IsInitialized = true;
			Estado = false;
			Antiguedad = 0.0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * One roll sample: Valor is sensor values[2] and Hora is the time in ms from DateTime.getNow.
	 */
	public static class _alabeo {
		public long Hora;
		public boolean IsInitialized;
		public float Valor;

		public void Initialize() {
			IsInitialized = true;
			Valor = 0.0F;
			Hora = 0L;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * In this file only Decimal is updated, as the running total of ms between accepted fixes;
	 * Initialize zeroes every field.
	 */
	public static class _hora {
		public double Decimal;
		public int Horas;
		public boolean IsInitialized;
		public int Minutos;
		public float Segundos;
		public String texto;

		public void Initialize() {
			IsInitialized = true;
			Horas = 0;
			Minutos = 0;
			Segundos = 0.0F;
			Decimal = 0.0;
			texto = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
}
