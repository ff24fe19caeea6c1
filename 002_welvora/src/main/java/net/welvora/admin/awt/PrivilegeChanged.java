package net.welvora.admin.awt;

import net.welvora.event.MTAEvent;

/**
 * Posted by ConfigMenue when the privilege of the remote connection changes (connect or
 * disconnect); the frames read ConfigFrame.intRM_Privilege and show or hide themselves.
 */
public class PrivilegeChanged extends MTAEvent
{
}
