/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and pushes it to
 * optional views: a rotating image and two text labels. Callers construct it, attach views, then
 * pair startListening with stopListening. Each sensor event smooths only its own sensor's vector
 * and recomputes the heading from both. The display is refreshed only when a rotation matrix can
 * be built.
 */
package com.velbelix.altimeter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class CompassSensor implements SensorEventListener
{
    public interface AccuracyListener
    {
        void onAccuracyChanged(Sensor sensor, int accuracy);
    }

    private TextView directionText;
    private TextView degreesText;
    private ImageView compassImage;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Low-pass filtered vectors. They start at zero and approach the real readings only over many
     * events.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];

    private float azimuth = 0;
    /**
     * Angle reached by the last animation, used as the starting angle of the next one.
     */
    private float previousAzimuth = 0;

    private AccuracyListener accuracyListener;

    public CompassSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    private void rotateCompass()
    {
        if (compassImage == null)
            return;

        // Angles are negated so the image turns against the heading. The pivot is the view's
        // centre.
        Animation a = new RotateAnimation(-previousAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        previousAzimuth = azimuth;
        a.setDuration(500);
        a.setRepeatCount(0);
        // Keeps the final angle after the 500 ms animation ends, instead of snapping back to the
        // start.
        a.setFillAfter(true);
        compassImage.startAnimation(a);
    }

    private void updateDisplay() {
        if (directionText != null) {
            // The heading is truncated, e.g. 87.9 shows as "87°E".
            directionText.setText(String.format("%d°%s", (int) azimuth, getDirection((int) azimuth)));
        }
        if (degreesText != null) {
            degreesText.setText(String.format("%d°", (int) azimuth));
        }
    }

    public void setCompassImage(ImageView compassImage)
    {
        this.compassImage = compassImage;
    }

    public void startListening()
    {
        // Game-rate delivery for both sensors. Each event refreshes only one of the two vectors,
        // so both must report for the heading to track.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopListening()
    {
        // Removes this listener from every sensor at once.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (accuracyListener != null)
            accuracyListener.onAccuracyChanged(sensor, accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each reading moves the stored value 3% toward the new sample: stored 0 and sample 9.8
        // gives 0.294. About 23 equal samples are needed to get halfway, so the heading lags quick
        // turns.
        final float alpha = 0.97f;
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            accelerometerValues[0] =  alpha * accelerometerValues[0] + (1 - alpha) * event.values[0];
            accelerometerValues[1] =  alpha * accelerometerValues[1] + (1 - alpha) * event.values[1];
            accelerometerValues[2] =  alpha * accelerometerValues[2] + (1 - alpha) * event.values[2];
        }

        if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
        {
            magnetometerValues[0] = alpha * magnetometerValues[0] + (1 - alpha) * event.values[0];
            magnetometerValues[1] = alpha * magnetometerValues[1] + (1 - alpha) * event.values[1];
            magnetometerValues[2] = alpha * magnetometerValues[2] + (1 - alpha) * event.values[2];
        }

        float R[] = new float[9];
        float I[] = new float[9];

        // Can fail, for instance while the filtered vectors are still near zero after start; then
        // nothing is updated.
        boolean success = SensorManager.getRotationMatrix(R,I,accelerometerValues,magnetometerValues);

        if(success)
        {
            float orientation[] = new float[3];

            SensorManager.getOrientation(R, orientation);
            azimuth = (float) Math.toDegrees(orientation[0]);
            // getOrientation yields an azimuth in -180..180. Adding 360 and taking the remainder
            // maps -90 to 270 and leaves 90 at 90.
            azimuth = (azimuth + 360) % 360;

            rotateCompass();

            updateDisplay();
        }
    }

    /**
     * Boundary values belong to the cardinal direction: e.g. 10 is N, 45 is NE, 80 is E. Anything
     * outside 0..360 falls through to the final N.
     */
    public static String getDirection(int degrees)
    {
        if ((degrees >= 0 && degrees <= 10) || (degrees <= 360 && degrees >= 350)) return "N";
        else if (degrees > 10 && degrees < 80) return "NE";
        else if (degrees >= 80 && degrees <= 100) return "E";
        else if (degrees > 100 && degrees < 170) return "SE";
        else if (degrees >= 170 && degrees <= 190) return "S";
        else if (degrees > 190 && degrees < 260) return "SW";
        else if (degrees >= 260 && degrees <= 280) return "W";
        else if (degrees > 280 && degrees < 350) return "NW";
        else return "N";
    }
}
