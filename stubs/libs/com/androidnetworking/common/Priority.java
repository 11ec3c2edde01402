// Stand-in for com.androidnetworking.common.Priority (Fast Android Networking): order in which queued requests run.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH
}
