/*
 * Pairs an id with a type code saying what kind of entity it names.
 */
package net.quameto.guluguluapp.module.main.been;

public class NonNotifyIds {
    public int type;        //1:群组，2：群人，3：好友
    public String id;
}
