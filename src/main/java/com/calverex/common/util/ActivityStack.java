/*
 * Process-wide registry of open activities, newest first, used to finish them all at once. The
 * list is static, and the single instance only fronts it.
 */
package com.calverex.common.util;

import android.support.v7.app.AppCompatActivity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();
    private static List<AppCompatActivity> activities = new LinkedList<>();
    private ActivityStack(){}

    public static ActivityStack getInstance(){
        return instance;
    }

    public void push(AppCompatActivity activity){
        // Inserting at index 0 keeps the most recently pushed activity first.
        activities.add(0, activity);
    }

    public void remove(AppCompatActivity activity){
        activities.remove(activity);
    }

    public List<AppCompatActivity> getActivities() {
        // Returns the live list itself, so changes made by a caller change the registry.
        return activities;
    }

    public void finishAll(){
        // Null entries are skipped, and the list is cleared afterwards so the registry ends empty
        // even if finished activities never call remove.
        for(int i = 0, size = activities.size(); i < size; i++){
            if (null != activities.get(i)) activities.get(i).finish();
        }
        activities.clear();
    }
}
