/*
 * Declares an empty class in the seeNote package, with no fields or methods.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

public class AllNoteBean {

}
