/*
 * Base record for the bean classes here: an int id and a String name that subclasses fill in their
 * parseJson methods, plus a free value slot and a check flag. The overloaded constructors set
 * different subsets of these four fields and leave the rest at their defaults. The subclasses here
 * call none of them explicitly, so they get the no-argument one.
 */
package com.garvalio.xixilifemerchant.bean;

import java.io.Serializable;

public class ItemObj implements Serializable
{
    public int id;
    public String name;
    /**
     * No parseJson method in these beans sets this, so it carries only what a constructor or
     * caller puts there.
     */
    public Object value;
    public boolean check;

    public ItemObj()
    {
    }

    public ItemObj(String name)
    {
        this.name = name;
    }

    public ItemObj(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public ItemObj(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public ItemObj(int id, String name, Object value)
    {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public ItemObj(int id, String name, Object value, boolean check)
    {
        this.id = id;
        this.name = name;
        this.value = value;
        this.check = check;
    }

    public ItemObj(int id, String name, boolean check)
    {
        this.id = id;
        this.name = name;
        this.check = check;
    }

    public ItemObj(int id, boolean check)
    {
        this.id = id;
        this.check = check;
    }
}
