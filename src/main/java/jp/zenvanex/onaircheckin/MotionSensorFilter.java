/*
 * Decides whether the device has been held still by watching linear-acceleration and gyroscope
 * events. A single listener filters each sensor's three axes and averages the results over windows
 * of about 100 ms. It compares the largest average with a threshold read from the shared
 * CheckInHelper: a window over its threshold marks the device as moving, and a calm spell longer
 * than 1.5 s marks it stable. start() resets the state and registers the listener, and stop()
 * unregisters it. isStable() reports the flag, which the listener also pushes to the helper as
 * coloured debug text.
 */
package jp.zenvanex.onaircheckin;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

class MotionSensorFilter {

	/**
	 * If motion stops for this milliseconds, see it as stable
	 */
	private float stableTimeThresholdInMilliSecond = 1500;

	private boolean _isStable = false;
	/**
	 * Time the current calm spell began; 0 means no spell is running, so the next calm event
	 * starts one. Both sensors share it, so a big window from either sensor restarts the count.
	 */
	private long lastStableTime = 0;

	private CheckInHelper checkInHelper;

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor gyroscope;

	private SensorEventListener sensorEventListener = new SensorEventListener() {

		static final float FILTERING_VALUE = 0.1f;
		
		private static final int TYPE_ACCEL = 0;
		private static final int TYPE_GYRO = 1;
		private static final int TYPE_COUNT = 2;
		
		private static final int AXIS_X = 0;
		private static final int AXIS_Y = 1;
		private static final int AXIS_Z = 2;
		
		// Per-sensor buffers, indexed by TYPE_ACCEL or TYPE_GYRO, holding the filtered residuals
		// received since the last averaging window closed.
		ArrayList<Float>[] buffX = new ArrayList[TYPE_COUNT];
		ArrayList<Float>[] buffY = new ArrayList[TYPE_COUNT];
		ArrayList<Float>[] buffZ = new ArrayList[TYPE_COUNT];
		
		{
			for(int i = 0; i < TYPE_COUNT; i++) {
				buffX[i] = new ArrayList<Float>();
				buffY[i] = new ArrayList<Float>();
				buffZ[i] = new ArrayList<Float>();
			}
		}
		
		//low-pass filtering
		float[] lowX = new float[TYPE_COUNT];
		float[] lowY = new float[TYPE_COUNT];
		float[] lowZ = new float[TYPE_COUNT];
		
		// Largest absolute axis average from each sensor's latest window; it is compared with the
		// threshold and also shown in the debug text.
		float[] dev_lastMaxChange = new float[TYPE_COUNT];
		int GET_AVERAGE_VALUE_INTERVAL_MS = 100;
		// Starts at 0, so the first event of each sensor already closes a window holding just that
		// event.
		long[] lastTimeGetAvgWhen = new long[TYPE_COUNT];

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			Logger.d("checkin_lib", "onAccuracyChanged");
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			long nowTime = System.currentTimeMillis();
			
			// avoid OutOfIndexException
			int TYPE_ID = TYPE_ACCEL;
			// Any other sensor type falls back to the accelerometer slot and threshold.
			float THRESHOLD = checkInHelper.accelDiffThreshold;
			
			switch(event.sensor.getType()) {
			case Sensor.TYPE_GYROSCOPE:
				THRESHOLD = checkInHelper.gyroThreshold;
				TYPE_ID = TYPE_GYRO;
				break;
			case Sensor.TYPE_ACCELEROMETER:
				THRESHOLD = checkInHelper.accelDiffThreshold;
				TYPE_ID = TYPE_ACCEL;
				break;
			}
			
			float valX = event.values[0];
			float valY = event.values[1];
			float valZ = event.values[2];
			
			//low-pass filtering
			lowX[TYPE_ID] = (1 - FILTERING_VALUE) * lowX[TYPE_ID] + FILTERING_VALUE * valX;
			// Exponential moving average with weight 0.1: starting from 0, a steady reading of 1.0
			// gives low = 0.1, 0.19, 0.271, and so on, so the residual val - low shrinks toward 0
			// while a reading holds and jumps when it changes.
			lowY[TYPE_ID] = (1 - FILTERING_VALUE) * lowY[TYPE_ID] + FILTERING_VALUE * valY;
			lowZ[TYPE_ID] = (1 - FILTERING_VALUE) * lowZ[TYPE_ID] + FILTERING_VALUE * valZ;
			
			float diffvalX = valX - lowX[TYPE_ID];
			float diffvalY = valY - lowY[TYPE_ID];
			
			buffX[TYPE_ID].add(diffvalX);
			buffY[TYPE_ID].add(diffvalY);
			buffZ[TYPE_ID].add(valZ - lowZ[TYPE_ID]);
			
			// A window closes only when more than 100 ms have passed since the last one; between
			// closings diffIsBig stays false, so those events count as calm.
			long timeDif = nowTime - lastTimeGetAvgWhen[TYPE_ID];
			boolean diffIsBig = false;
			//calc average
			if(timeDif > GET_AVERAGE_VALUE_INTERVAL_MS && !buffX[TYPE_ID].isEmpty()) {
				lastTimeGetAvgWhen[TYPE_ID] = nowTime;
				
				float conditionX = 0;
				
				for(float val : buffX[TYPE_ID]) {
					conditionX += val;
				}
				conditionX /= buffX[TYPE_ID].size();
				
				float conditionY = 0;
				
				for(float val : buffY[TYPE_ID]) {
					conditionY += val;
				}
				conditionY /= buffY[TYPE_ID].size();
				
				float conditionZ = 0;
				
				for(float val : buffZ[TYPE_ID]) {
					conditionZ += val;
				}
				conditionZ /= buffZ[TYPE_ID].size();
				
				buffX[TYPE_ID].clear();
				buffY[TYPE_ID].clear();
				buffZ[TYPE_ID].clear();
				
				// Example: averages of 0.02, -0.3 and 0.1 give 0.3, which marks movement only if
				// it exceeds this sensor's threshold.
				dev_lastMaxChange[TYPE_ID] = max(Math.abs(conditionX),Math.abs(conditionY),Math.abs(conditionZ));
				diffIsBig = (dev_lastMaxChange[TYPE_ID] > THRESHOLD);
			}
			
			//check stable
			//if moving then initialize lastStableTime
			if(diffIsBig) {
				// Moving: the calm spell is cleared, so stability needs a fresh spell of more than
				// 1500 ms that starts at the next calm event.
				lastStableTime = 0;
				//once moving, set _isStable as false
				if(_isStable) {
					_isStable = false;
				}
			} else {
				//not moving
				if (lastStableTime == 0) {
					//start count as stable
					lastStableTime = nowTime;
				} else if ((nowTime - lastStableTime) > stableTimeThresholdInMilliSecond) {
					//long time not move. set as stable
					_isStable = true;
				}
			}
			
			
			// Runs on every event of either sensor and shows both sensors' latest window values,
			// in green while stable and red while moving.
			StringBuilder sbDebugInfo = new StringBuilder();
			sbDebugInfo.append(isStable() ? "stable" : "moving");
			sbDebugInfo.append("; accel: ");
			sbDebugInfo.append(dev_lastMaxChange[TYPE_ACCEL]);
			sbDebugInfo.append("; gyro: ");
			sbDebugInfo.append(dev_lastMaxChange[TYPE_GYRO]);

			checkInHelper.setDebugInfo(sbDebugInfo.toString(),
					(isStable() ? Color.GREEN : Color.RED), Color.TRANSPARENT);
			

		}

	};
	
	/**
	 * Returns the largest of the given values; here it is called only with absolute values.
	 */
	private static float max(float ...vals) {
		float ret = Float.MIN_VALUE;
		for(float val : vals) {
			if(val > ret) {
				ret = val;
			}
		}
		return ret;
	}

	/**
	 * A null helper is logged and leaves every sensor field null, so start() then only marks the
	 * device stable.
	 */
	public MotionSensorFilter(CheckInHelper checkInHelper_) {
		if (checkInHelper_ == null) {
			Logger.d("checkin_lib", "null parameter is not allowed.");
			return;
		}
		this.checkInHelper = checkInHelper_;

		sensorManager = (SensorManager) checkInHelper
				.getContext()
				.getSystemService(Activity.SENSOR_SERVICE);
		// The accelerometer slot holds the linear-acceleration sensor; getDefaultSensor returns
		// null for a sensor the device lacks.
		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
		gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	}

	private boolean isSupportMotionSensor() {
		return (accelerometer != null || gyroscope != null);
	}

	/**
	 * Unregisters the listener if the object is collected while still started.
	 */
	@Override
	public void finalize() throws Throwable {
		stop();
		super.finalize();
	}

	/**
	 * check motion is stable or not
	 * @return if motion is stable or not.
	 */
	public boolean isStable() {
		return _isStable;
	}

	/**
	 * Clears any earlier result, so isStable() stays false until a new calm spell of more than 1.5
	 * s is seen.
	 */
	public void start() {
		if (isSupportMotionSensor()) {
			_isStable = false;
			lastStableTime = 0;
			sensorManager.registerListener(sensorEventListener, accelerometer,
					SensorManager.SENSOR_DELAY_UI);
			sensorManager.registerListener(sensorEventListener, gyroscope,
					SensorManager.SENSOR_DELAY_UI);
		} else {
			// if the device does not support motion sensor.
			_isStable = true;
		}
	}

	/**
	 * Unregisters the listener from both sensors; the stable flag keeps its last value.
	 */
	public void stop() {
		if (isSupportMotionSensor()) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}
}
