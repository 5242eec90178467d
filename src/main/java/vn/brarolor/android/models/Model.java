/*
 * Empty base class; extending it makes each model Serializable.
 */
package vn.brarolor.android.models;

import java.io.Serializable;

public abstract class Model implements Serializable{
}
