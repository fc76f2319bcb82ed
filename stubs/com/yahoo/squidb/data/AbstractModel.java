package com.yahoo.squidb.data;

/**
 * Stand-in for SquiDB's model base class (the SquiDB library is not served): the type that
 * TableModel extends, with no members, since none is called here.
 */
public abstract class AbstractModel {
}
