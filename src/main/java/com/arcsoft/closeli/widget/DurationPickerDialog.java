/*
 * Shows a dialog with two cyclic wheels for a clip duration, minutes 0–9 and seconds 0–59, and
 * reports the chosen pair to a SceneState when Done is pressed. Wheel positions stand directly for
 * the values: the constructor selects the given minute and second as positions, and notifyListener
 * passes positions back. Each wheel also gets a WheelLabelListener that switches its unit label
 * between singular and plural as it turns.
 */
package com.arcsoft.closeli.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.arcsoft.common.widget.NumericWheelAdapter;
import com.arcsoft.common.widget.OnWheelChangedListener;
import com.arcsoft.common.widget.WheelView;
import com.closeli.ipc.stb.gzgd.R;

public class DurationPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private WheelView minutesWheel;
    private WheelView secondsWheel;
    
    /**
     * These hold the constructor's values. They set the wheels' starting positions and are what
     * onSaveInstanceState stores, and they are not updated as the wheels turn.
     */
    int minuteValue;
    int secondValue;
    
    boolean minuteChanged = false;
    boolean secondChanged = false;
    
    // This is the listener provided by the caller
    private final SceneState listener;
    
    public DurationPickerDialog(Context context, SceneState sceneState, int minute, int second){
        // A theme of 0 lets AlertDialog use its default theme.
        this(context, 0, sceneState, minute, second);
    }
    
    public DurationPickerDialog(Context context, int theme, SceneState sceneState, int minute, int second) {
        super(context, theme);
        
        this.getWindow().setBackgroundDrawableResource( R.color.transparent);
        
        listener = sceneState;
        
        minuteValue = minute;
        secondValue = second;
        
        setIcon(0);
        setTitle(R.string.clip_duration);
        
        Context dialogContext = getContext();
        
        CharSequence doneText = dialogContext.getText(R.string.done);
        
        setButton(DialogInterface.BUTTON_POSITIVE, doneText,
                this);
        
        // Inflate the views
        LayoutInflater inflater =
                (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
        View view = inflater.inflate(R.layout.time_picker_dialog, null);
        setView(view);
        
        minutesWheel = (WheelView) view.findViewById(R.id.mins);
        minutesWheel.setAdapter( new NumericWheelAdapter(0, 9) );
        minutesWheel.setLabel(dialogContext.getString(R.string.minutes));
        minutesWheel.setCurrentItem(minuteValue);
        // Cyclic, so scrolling past 9 wraps back to 0.
        minutesWheel.setCyclic(true);

        secondsWheel = (WheelView) view.findViewById(R.id.seconds);
        // Seconds are shown with two digits by "%02d", so 5 appears as 05.
        secondsWheel.setAdapter( new NumericWheelAdapter(0, 59, "%02d") );
        secondsWheel.setLabel(dialogContext.getString(R.string.seconds));
        secondsWheel.setCurrentItem(secondValue);
        secondsWheel.setCyclic(true);
        
        // The keys "min" and "second" must match the strings WheelLabelListener compares against,
        // or the label is never switched.
        attachLabel( minutesWheel, "min" );
        attachLabel( secondsWheel, "second" );
        
        OnWheelChangedListener valueChangeListener = new OnWheelChangedListener() {
            
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                // nothing to do
            }
        };
        
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            
            @Override
            public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
                // nothing to do
            }
        };
        
        minutesWheel.addChangingListener(valueChangeListener);
        secondsWheel.addChangingListener(valueChangeListener);
        minutesWheel.addChangingListener(wheelListener);
        secondsWheel.addChangingListener(wheelListener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {        
        // Only the positive Done button is set, and every button value falls through to default,
        // so a click reports the current selection.
        switch (which) {            
            default:
                notifyListener();
                break;
        }
    }
 
    private void notifyListener() {
        if (listener != null) {            
            // Reads the wheels at click time rather than minuteValue and secondValue, so the
            // reported pair is whatever is showing when Done is pressed.
            listener.onDurationSet( minutesWheel.getCurrentItem() ,  
                                    secondsWheel.getCurrentItem());
        }
    }  

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Bundle onSaveInstanceState() {
        // Stores the constructor values, not the current wheel positions.
        Bundle state = super.onSaveInstanceState();
        state.putInt("second", secondValue);
        state.putInt("minute", minuteValue);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
    }
    

    private void attachLabel( WheelView wheel, String label ){
        wheel.addChangingListener(new WheelLabelListener(this, label ));
    }
}
