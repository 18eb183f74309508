package com.arcsoft.coreapi.sdk;

/** Stand-in for the vendor SDK's cloud records: a time range of a camera's cloud timeline. */
public class LecamCloudDef {
    public static class OutTimeLineParam {
        public long llStartTime;
        public long llEndTime;

        public OutTimeLineParam(long start, long end) {
            llStartTime = start;
            llEndTime = end;
        }
    }
}
