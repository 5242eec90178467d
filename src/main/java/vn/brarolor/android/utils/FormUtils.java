/*
 * Validates form fields held in TextInputLayouts and keeps the results in one static error list
 * that every form shares. require and compare read the trimmed text, then set or clear the
 * layout's error and add or remove a matching FormError. isValid reports whether that list is
 * empty, so reset should come before a new round of checks, or errors from earlier checks remain
 * counted.
 */
package vn.brarolor.android.utils;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class FormUtils {
    public static final int REQUIRED_ERROR_TYPE = 0;
    public static final int COMPARE_ERROR_TYPE = 1;

    /**
     * Static and public, so all forms and callers read and change this same list.
     */
    public static List<FormError> errorList = new ArrayList<>();

    public static boolean isValid() {
        // Recreates the list if it was set to null elsewhere, so isValid never throws and returns
        // true in that case.
        if (errorList == null) {
            errorList = new ArrayList<>();
        }
        return errorList.size() == 0;
    }

    public static void reset() {
        // Assigns a new list instead of clearing the old one, so any reference already held to the
        // old list keeps its entries.
        errorList = new ArrayList<>();
    }


    public static void compare(TextInputLayout textInputLayout1, TextInputLayout textInputLayout2, String errorMessage) {
        EditText editText1 = textInputLayout1.getEditText();
        EditText editText2 = textInputLayout2.getEditText();

        // When either layout has no EditText, nothing is checked and the list is left unchanged.
        if (editText1 != null && editText2 != null) {
            String field1 = editText1.getText().toString().trim();
            String field2 = editText2.getText().toString().trim();
            // FormError equality ignores the checked text, so this matches any earlier compare
            // error that has the same message.
            FormError formError = new FormError(COMPARE_ERROR_TYPE, field2, errorMessage);
            // Both values are trimmed first, so "abc " and "abc" count as equal.
            if (!field1.equals(field2)) {
                textInputLayout2.setErrorEnabled(true);
                textInputLayout2.setError(errorMessage);
                // The contains check keeps one entry per message, however many times the
                // comparison fails.
                if (!errorList.contains(formError)) {
                    errorList.add(formError);
                }
            } else {
                textInputLayout2.setErrorEnabled(false);
                if (errorList.contains(formError)) {
                    errorList.remove(formError);
                }
            }
        }
    }

    public static void require(TextInputLayout textInputLayout, String errorMessage) {
        EditText editText = textInputLayout.getEditText();
        if (editText != null) {
            // Text made only of whitespace trims to length 0 and is treated as empty.
            String field = editText.getText().toString().trim();
            FormError formError = new FormError(REQUIRED_ERROR_TYPE, field, errorMessage);
            if (field.length() == 0) {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(errorMessage);
                errorList.add(formError);
            } else {
                textInputLayout.setErrorEnabled(false);
                // The match uses only type and message, so a passing field removes an earlier
                // required error with the same message even if another field raised it.
                if (errorList.contains(formError)) {
                    errorList.remove(formError);
                }
            }
        }
    }


    /**
     * One failed check. type is REQUIRED_ERROR_TYPE or COMPARE_ERROR_TYPE; field holds the checked
     * text. Errors of the same type and message are equal, whatever text was checked.
     */
    public static class FormError {
        /**
         * Holds REQUIRED_ERROR_TYPE or COMPARE_ERROR_TYPE and takes part in equals and hashCode.
         */
        public int type;
        public String field;
        public String errorMessage;

        public FormError(int type, String field, String errorMessage) {

            this.type = type;
            this.field = field;
            this.errorMessage = errorMessage;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FormError) {
                FormError formError = (FormError) obj;
                // TextUtils.equals treats two null messages as equal.
                return formError.type == type && TextUtils.equals(formError.errorMessage, errorMessage);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal errors hash alike; for example,
            // type 1 with a null message gives 31.
            return 31 * type + (errorMessage != null ? errorMessage.hashCode() : 0);
        }
    }
}
