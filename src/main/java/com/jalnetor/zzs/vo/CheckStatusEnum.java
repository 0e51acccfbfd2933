/*
 * Declares four states; ordinal() runs from Quit (0) to ShowMessage (3).
 */
package com.jalnetor.zzs.vo;

public enum CheckStatusEnum {
    Quit,
    Enter,
    Update,
    ShowMessage

}
