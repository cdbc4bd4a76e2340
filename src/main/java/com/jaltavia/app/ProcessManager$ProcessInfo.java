/*
 * Describes one process by package name, process name, pid, uid and priority, and carries it
 * across a Parcel so it can be passed between components or processes; CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package com.jaltavia.app;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcessManager$ProcessInfo implements Parcelable {
    public static final Creator<ProcessManager$ProcessInfo> CREATOR = new Creator<ProcessManager$ProcessInfo>() {
        @Override
        public ProcessManager$ProcessInfo createFromParcel(Parcel source) {
            return new ProcessManager$ProcessInfo(source);
        }

        @Override
        public ProcessManager$ProcessInfo[] newArray(int size) {
            return new ProcessManager$ProcessInfo[size];
        }
    };
    public final String packageName;
    /**
     * The name of the process.
     */
    public final String processName;
    /**
     * The process id
     */
    public final int pid;
    /**
     * The user id
     */
    public final int uid;
    public final int priority;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
        dest.writeInt(pid);
        dest.writeInt(uid);
        dest.writeInt(priority);
        dest.writeString(packageName);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: process name, pid, uid,
     * priority, then package name. Changing one side without the other mixes up values.
     */
    public ProcessManager$ProcessInfo(Parcel source) {
        this.processName = source.readString();
        this.pid = source.readInt();
        this.uid = source.readInt();
        this.priority = source.readInt();
        this.packageName = source.readString();
    }
}
