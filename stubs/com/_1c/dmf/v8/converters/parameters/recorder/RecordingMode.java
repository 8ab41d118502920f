// Заглушка вместо перечисления com._1c.dmf.v8.converters.parameters.recorder.RecordingMode из DMF фирмы 1С: режим записи.
package com._1c.dmf.v8.converters.parameters.recorder;

public enum RecordingMode {
    RECORDER_SUBORDINATE,
    INDEPENDENT
}
