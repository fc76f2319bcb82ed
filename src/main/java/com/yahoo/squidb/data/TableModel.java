/*
 * Abstract subtype of AbstractModel that declares no members of its own.
 */
package com.yahoo.squidb.data;

public abstract class TableModel extends AbstractModel {
}
