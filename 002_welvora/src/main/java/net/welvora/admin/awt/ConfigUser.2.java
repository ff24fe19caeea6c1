package net.welvora.admin.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.text.SimpleDateFormat;
import net.welvora.storage.StorageRecord;
import net.welvora.storage.UserRecord;
import net.welvora.util.Helper;

public class ConfigUser extends ConfigFrame implements ActionListener, ItemListener, WindowListener, StateChangeListener {
	String strCurrentDomain = null;
	private java.awt.Button ivjbtnCancel = null;
	private java.awt.Button ivjbtnDelete = null;
	private java.awt.Button ivjbtnNew = null;

	private java.awt.Button ivjbtnStore = null;
	private java.awt.Checkbox ivjchkEnabled = null;
	private java.awt.Checkbox ivjchkRestrict_POP3_Both = null;
	private java.awt.Checkbox ivjchkRestrict_POP3_Domain = null;
	private java.awt.Checkbox ivjchkRestrict_POP3_No = null;
	private java.awt.Checkbox ivjchkRestrict_POP3_User = null;
	private java.awt.Checkbox ivjchkRestrict_SMTP_Both = null;
	private java.awt.Checkbox ivjchkRestrict_SMTP_Domain = null;
	private java.awt.Checkbox ivjchkRestrict_SMTP_No = null;
	private java.awt.Checkbox ivjchkRestrict_SMTP_User = null;
	private java.awt.Checkbox ivjchkSMTP_after_POP3_Default = null;
	private java.awt.Checkbox ivjchkSMTP_after_POP3_No = null;
	private java.awt.Checkbox ivjchkSMTP_after_POP3_Yes = null;
	private java.awt.Label ivjlblLastPOP3 = null;
	private java.awt.TextArea ivjtxtMailCopy = null;
	private java.awt.TextField ivjtxtMailRedirect = null;
	private java.awt.TextArea ivjtxtMemo = null;
	private java.awt.TextField ivjtxtName = null;
	private java.awt.TextArea ivjtxtNetworks = null;
	private java.awt.TextField ivjtxtPassword = null;
	private java.awt.TextField ivjtxtSessionTimeout = null;
	private CheckboxGroup ivjcbgRestrict_POP3 = null;
	private CheckboxGroup ivjcbgRestrict_SMTP = null;
	private CheckboxGroup ivjcbgSMTP_after_POP3 = null;
	private java.awt.Button ivjbtnHelp = null;
	private java.awt.Frame ivjfrmAdvanced_MailCopy = null;
	private java.awt.Button ivjbtnAdvanced_Security_Close = null;
	private java.awt.Button ivjbtnAdvanced_Security_Help = null;
	private java.awt.Button ivjbtnAdvanced_MailCopy_Help = null;
	private java.awt.Frame ivjfrmAdvanced_UserLevel = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_DomainAdmin = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_PowerUser = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_SysAdmin = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_User = null;
	private java.awt.Checkbox ivjchkAdvanced_UserLevel_Supervisor = null;
	private java.awt.Button ivjbtnAdvanced_UserLevel_Help = null;
	private java.awt.Frame ivjfrmAdvancedUser_Security = null;
	private java.awt.Button ivjbtnAdvanced_Quota_Help = null;
	private java.awt.Frame ivjfrmAdvanced_Quota = null;
	private java.awt.TextField ivjtxtAdvanced_Quota_Days = null;
	private java.awt.TextField ivjtxtAdvanced_Quota_Mails = null;
	private java.awt.TextField ivjtxtAdvanced_Quota_MB = null;
	private java.awt.Checkbox ivjchkAdvanced_Quota_UsageDomain = null;
	private java.awt.Checkbox ivjchkAdvanced_Quota_UsageNone = null;
	private java.awt.Checkbox ivjchkAdvanced_Quota_UsageUser = null;
	private CheckboxGroup ivjcbgAdvanced_QuotaUsage = null;
	private java.awt.Label ivjlblMailCopies = null;
	private java.awt.Checkbox ivjchkAllowXREN = null;

/**
 * Copies the form into usr and returns false on the first invalid field, after showing a message
 * and focusing that field. usr is written field by field as it goes, so on a false return it
 * already holds the values copied before the failing field. Callers must not treat usr as
 * unchanged.
 */
boolean copyGUItoUSR(UserRecord usr)
{
	Checkbox cb = null;
	// check the username
	String s = ivjtxtName.getText() + "@" + strCurrentDomain;
	s = Helper.validateUserName(s);
	if(s == null)
	{
		MessageBox.OK(this,"Error","Not a valid username");
		ivjtxtName.requestFocus();
		return false;
	}
    usr.setUserName(s);
    usr.setPassWord(ivjtxtPassword.getText());
    // The password is stored before the empty check, so a rejected empty password still overwrites
    // the one in usr.
    if(usr.getPassWord().length() == 0 )
    {
		MessageBox.OK(this,"Error","You must supply a password for this account");
        ivjtxtPassword.requestFocus();
        return false;
    }
    usr.setRedirect(ivjtxtMailRedirect.getText());
    // The text area holds one address per line. The lines are joined with ';' for
    // conv_string2array, and copyUSRtoGUI reverses this.
    s = ivjtxtMailCopy.getText().replace('\n', ';');
    usr.setCopy(StorageRecord.conv_string2array(s));
    usr.setEnabled(ivjchkEnabled.getState());

    // process SMTP after POP3
     cb = ivjcbgSMTP_after_POP3.getSelectedCheckbox();
     // The SMTP after POP3 codes are No=0, Default=1, Yes=2. If no box in the group is selected,
     // getSelectedCheckbox returns null, no branch matches, and usr keeps its previous value.
     if(cb == ivjchkSMTP_after_POP3_No)
       usr.setSMTP_after_POP3(0);
     if(cb == ivjchkSMTP_after_POP3_Default)
       usr.setSMTP_after_POP3(1);
     if(cb == ivjchkSMTP_after_POP3_Yes)
       usr.setSMTP_after_POP3(2);

     try {
       // An empty field is rejected here rather than treated as zero, because Integer.parseInt("")
       // throws. No range is checked, so a negative number such as "-1" is accepted.
       usr.setSessionTimeout(Integer.parseInt(ivjtxtSessionTimeout.getText()));                  
     } catch(NumberFormatException e)
     {
       MessageBox.OK(this,"Error","Illegal value in field 'Session Timeout'");
       ivjtxtSessionTimeout.requestFocus();
       return false;
     }

    // process Restrict IP in POP3
     cb = ivjcbgRestrict_POP3.getSelectedCheckbox();
     if(cb == ivjchkRestrict_POP3_No) usr.setRestrictIP_POP3(0);
     // The POP3 restriction codes do not follow the order of the boxes: No=0, Domain=1, User=2,
     // Both=3. copyUSRtoGUI reads them back with the same mapping, so both methods must change
     // together.
     if(cb == ivjchkRestrict_POP3_User) usr.setRestrictIP_POP3(2);
     if(cb == ivjchkRestrict_POP3_Domain) usr.setRestrictIP_POP3(1);
     if(cb == ivjchkRestrict_POP3_Both) usr.setRestrictIP_POP3(3);

     // process Restrict IP in SMTP
     cb = ivjcbgRestrict_SMTP.getSelectedCheckbox();
     if(cb == ivjchkRestrict_SMTP_No) usr.setRestrictIP_SMTP(0);
     // The SMTP restriction uses the same codes as POP3: No=0, Domain=1, User=2, Both=3.
     if(cb == ivjchkRestrict_SMTP_User) usr.setRestrictIP_SMTP(2);
     if(cb == ivjchkRestrict_SMTP_Domain) usr.setRestrictIP_SMTP(1);
     if(cb == ivjchkRestrict_SMTP_Both) usr.setRestrictIP_SMTP(3);

     try {
       // Any Throwable from parsing the networks is shown to the user with its text, so a failure
       // at runtime does not escape this method.
       s = ivjtxtNetworks.getText().replace('\n', ';');
      usr.setIP_Networks(StorageRecord.conv_string2networks(s));
     } catch(Throwable t)
     {
       MessageBox.OK(this,"Error","Error while parsing the IP Networks\n" + t.toString());
       ivjtxtNetworks.requestFocus();
       return false;
     }

    usr.setAllowXREN(ivjchkAllowXREN.getState());
  usr.setMemo(ivjtxtMemo.getText());

    // The privilege levels are User=0, PowerUser=1, DomainAdmin=3, SysAdmin=4, Supervisor=5; 2 is
    // not set here. Each box is tested separately, so if several are checked the last one in this
    // list wins. If none is checked, the privilege is left unchanged.
    if(ivjchkAdvanced_UserLevel_User.getState())       usr.setPrivilege(0);
    if(ivjchkAdvanced_UserLevel_PowerUser.getState())  usr.setPrivilege(1);
    if(ivjchkAdvanced_UserLevel_DomainAdmin.getState())usr.setPrivilege(3);
    if(ivjchkAdvanced_UserLevel_SysAdmin.getState())   usr.setPrivilege(4);
    if(ivjchkAdvanced_UserLevel_Supervisor.getState()) usr.setPrivilege(5);

    // Quota usage codes: None=0, Domain=1, User=2. If several boxes are set, the last test wins.
    if(ivjchkAdvanced_Quota_UsageDomain.getState())    usr.setQuota_Usage(1);
    if(ivjchkAdvanced_Quota_UsageNone.getState())      usr.setQuota_Usage(0);
    if(ivjchkAdvanced_Quota_UsageUser.getState())      usr.setQuota_Usage(2);

    try
    {
       // The three quotas are parsed in order. If Mails or MB fails, the earlier values are
       // already stored in usr. Focus always goes to the Days field, whichever one was malformed.
       // An empty or space-padded field also throws NumberFormatException, for example " 5".
       usr.setQuota_Days(Integer.parseInt(ivjtxtAdvanced_Quota_Days.getText()));
       usr.setQuota_Mails(Integer.parseInt(ivjtxtAdvanced_Quota_Mails.getText()));
       usr.setQuota_MB(Integer.parseInt(ivjtxtAdvanced_Quota_MB.getText()));
     }
    catch(NumberFormatException e)
    {
      MessageBox.OK(this,"Error","One or more malformed values (Quotas)");
      ivjtxtAdvanced_Quota_Days.requestFocus();
      return false;
    }
    return true;
}
/**
 * Fills the form from usr. Radio boxes are only ever switched on here. If usr holds a code with no
 * matching box, the selection left from the previously shown user stays visible, and storing would
 * write that stale value back.
 */
void copyUSRtoGUI(UserRecord usr)
{
    int pp;
    
    // Statistics
     if(usr.getPOP3_Time() != 0)
     {
      SimpleDateFormat sdf = new SimpleDateFormat();
      ivjlblLastPOP3.setText(sdf.format(new java.util.Date(usr.getPOP3_Time())));
     }
      else ivjlblLastPOP3.setText("Never");
     // Shows how many copy addresses there are. This needs getCopy() to be non-null.
     ivjlblMailCopies.setText(String.valueOf(usr.getCopy().length));

    // Only the user part is shown, because copyGUItoUSR appends "@" and the current domain again
    // when storing.
    ivjtxtName.setText(Helper.splitUserName_getUser(usr.getUserName()));
    ivjtxtPassword.setText(usr.getPassWord());
    ivjtxtMailRedirect.setText(usr.getRedirect());
    ivjtxtMailCopy.setText(StorageRecord.conv_array2string( usr.getCopy()).replace(';', '\n'));
    ivjchkEnabled.setState(usr.getEnabled());
    // process SMTP after POP3
      pp = usr.getSMTP_after_POP3();
      if(pp == 0) ivjchkSMTP_after_POP3_No.setState(true);
      if(pp == 1) ivjchkSMTP_after_POP3_Default.setState(true);
      if(pp == 2) ivjchkSMTP_after_POP3_Yes.setState(true);

    ivjtxtSessionTimeout.setText(String.valueOf(usr.getSessionTimeout()));
   
   // Restrict POP3
	pp = usr.getRestrictIP_POP3();
	if(pp == 0) ivjchkRestrict_POP3_No.setState(true);
	if(pp == 2) ivjchkRestrict_POP3_User.setState(true);
	if(pp == 1) ivjchkRestrict_POP3_Domain.setState(true);
	if(pp == 3) ivjchkRestrict_POP3_Both.setState(true);
	// Restrict SMTP
	 pp = usr.getRestrictIP_SMTP();
	if(pp == 0) ivjchkRestrict_SMTP_No.setState(true);
	if(pp == 2) ivjchkRestrict_SMTP_User.setState(true);
	if(pp == 1) ivjchkRestrict_SMTP_Domain.setState(true);
	if(pp == 3) ivjchkRestrict_SMTP_Both.setState(true);

    // ';' separators become lines for editing. This is the inverse of the replace in copyGUItoUSR.
    ivjtxtNetworks.setText(StorageRecord.conv_networks2string(usr.getIP_Networks()).replace(';', '\n'));

    ivjchkAllowXREN.setState(usr.getAllowXREN());
    ivjtxtMemo.setText(usr.getMemo());
    // There is no default branch, so an unknown privilege leaves the user-level boxes as they
    // were.
    switch(usr.getPrivilege())
    {
      case 0: 
        ivjchkAdvanced_UserLevel_User.setState(true);  
        break;
      case 1:
        ivjchkAdvanced_UserLevel_PowerUser.setState(true);
        break;
      case 3:
        ivjchkAdvanced_UserLevel_DomainAdmin.setState(true);
        break;
      case 4:
        ivjchkAdvanced_UserLevel_SysAdmin.setState(true);
        break;
      case 5:
        ivjchkAdvanced_UserLevel_Supervisor.setState(true);
        break;
    }
    pp = usr.getQuota_Usage();
    if(pp == 1) ivjchkAdvanced_Quota_UsageDomain.setState(true);
    if(pp == 2) ivjchkAdvanced_Quota_UsageUser.setState(true);
    if(pp == 0) ivjchkAdvanced_Quota_UsageNone.setState(true);

    ivjtxtAdvanced_Quota_Days.setText(String.valueOf(usr.getQuota_Days()));
    ivjtxtAdvanced_Quota_Mails.setText(String.valueOf(usr.getQuota_Mails()));
    ivjtxtAdvanced_Quota_MB.setText(String.valueOf(usr.getQuota_MB()));
    // setState does not fire item events in AWT, so the quota usage handler is called directly
    // here. This keeps the state that depends on the quota radio boxes in step with the selection
    // just loaded.
    chkAdvanced_Quota_Usage_ItemStateChanged();
}
public void dispose() {
	super.dispose();
}
public void frmAdvanced_MailCopy_WindowClosing() {
	// The position is saved before hiding, so the frame reopens where it was left. It is hidden
	// rather than disposed so that it can be shown again.
	windowPos_save(ivjfrmAdvanced_MailCopy);
  ivjfrmAdvanced_MailCopy.setVisible(false);
}
public void frmAdvanced_Quota_WindowClosing() {
	// Same as the mail copy frame: save the position, then hide for reuse.
	windowPos_save(ivjfrmAdvanced_Quota);
  ivjfrmAdvanced_Quota.setVisible(false);
}
public void frmAdvanced_Security_WindowClosing() {
    // Same pattern for the security frame.
    windowPos_save(ivjfrmAdvancedUser_Security);
    ivjfrmAdvancedUser_Security.setVisible(false);
}
public void frmAdvanced_UserLevel_WindowClosing() {
    // Same pattern for the user level frame.
    windowPos_save(ivjfrmAdvanced_UserLevel);
    ivjfrmAdvanced_UserLevel.setVisible(false);
}
/**
 * The component is created lazily on first call and then reused. If construction throws,
 * handleException is called and the field stays null, so a later call tries again.
 */
private java.awt.Button getbtnAdvanced_MailCopy_Help() {
  if (ivjbtnAdvanced_MailCopy_Help == null) {
    try {
      ivjbtnAdvanced_MailCopy_Help = new java.awt.Button();
      ivjbtnAdvanced_MailCopy_Help.setName("btnAdvanced_MailCopy_Help");
      ivjbtnAdvanced_MailCopy_Help.setLabel("Help");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnAdvanced_MailCopy_Help;
}
private java.awt.Button getbtnAdvanced_Quota_Help() {
	if (ivjbtnAdvanced_Quota_Help == null) {
	try {
	ivjbtnAdvanced_Quota_Help = new java.awt.Button();
	ivjbtnAdvanced_Quota_Help.setName("btnAdvanced_Quota_Help");
	ivjbtnAdvanced_Quota_Help.setLabel("Help");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjbtnAdvanced_Quota_Help;
}
private java.awt.Button getbtnAdvanced_Security_Close() {
  if (ivjbtnAdvanced_Security_Close == null) {
    try {
      ivjbtnAdvanced_Security_Close = new java.awt.Button();
      ivjbtnAdvanced_Security_Close.setName("btnAdvanced_Security_Close");
      ivjbtnAdvanced_Security_Close.setLabel("Close");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnAdvanced_Security_Close;
}
private java.awt.Button getbtnAdvanced_Security_Help() {
  if (ivjbtnAdvanced_Security_Help == null) {
    try {
      ivjbtnAdvanced_Security_Help = new java.awt.Button();
      ivjbtnAdvanced_Security_Help.setName("btnAdvanced_Security_Help");
      ivjbtnAdvanced_Security_Help.setLabel("Help");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnAdvanced_Security_Help;
}
private java.awt.Button getbtnAdvanced_UserLevel_Help() {
	if (ivjbtnAdvanced_UserLevel_Help == null) {
	try {
	ivjbtnAdvanced_UserLevel_Help = new java.awt.Button();
	ivjbtnAdvanced_UserLevel_Help.setName("btnAdvanced_UserLevel_Help");
	ivjbtnAdvanced_UserLevel_Help.setLabel("Help");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjbtnAdvanced_UserLevel_Help;
}
private java.awt.Button getbtnCancel() {
	if (ivjbtnCancel == null) {
	try {
	ivjbtnCancel = new java.awt.Button();
	ivjbtnCancel.setName("btnCancel");
	ivjbtnCancel.setLabel("Cancel");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjbtnCancel;
}
private java.awt.Button getbtnDelete() {
  if (ivjbtnDelete == null) {
    try {
      ivjbtnDelete = new java.awt.Button();
      ivjbtnDelete.setName("btnDelete");
      ivjbtnDelete.setLabel("Delete");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnDelete;
}
private java.awt.Button getbtnHelp() {
  if (ivjbtnHelp == null) {
    try {
      ivjbtnHelp = new java.awt.Button();
      ivjbtnHelp.setName("btnHelp");
      ivjbtnHelp.setLabel("Help");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnHelp;
}
private java.awt.Button getbtnNew() {
  if (ivjbtnNew == null) {
    try {
      ivjbtnNew = new java.awt.Button();
      ivjbtnNew.setName("btnNew");
      ivjbtnNew.setLabel("New");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnNew;
}
private java.awt.Button getbtnStore() {
  if (ivjbtnStore == null) {
    try {
      ivjbtnStore = new java.awt.Button();
      ivjbtnStore.setName("btnStore");
      ivjbtnStore.setLabel("Store");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjbtnStore;
}
private static void getBuilderData() {
	
}
/**
 * The group is created lazily. The quota usage boxes must share this one instance so that only one
 * of them can be selected.
 */
private CheckboxGroup getcbgAdvanced_QuotaUsage() {
	if (ivjcbgAdvanced_QuotaUsage == null) {
	try {
	ivjcbgAdvanced_QuotaUsage = new CheckboxGroup();
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjcbgAdvanced_QuotaUsage;
}
/**
 * This group is shared by the four POP3 restriction boxes. copyGUItoUSR reads the selection
 * through it.
 */
private CheckboxGroup getcbgRestrict_POP3() {
  if (ivjcbgRestrict_POP3 == null) {
    try {
      ivjcbgRestrict_POP3 = new CheckboxGroup();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjcbgRestrict_POP3;
}
private CheckboxGroup getcbgRestrict_SMTP() {
  if (ivjcbgRestrict_SMTP == null) {
    try {
      ivjcbgRestrict_SMTP = new CheckboxGroup();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjcbgRestrict_SMTP;
}
/**
 * This group is shared by the three SMTP after POP3 boxes.
 */
private CheckboxGroup getcbgSMTP_after_POP3() {
  if (ivjcbgSMTP_after_POP3 == null) {
    try {
      ivjcbgSMTP_after_POP3 = new CheckboxGroup();
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjcbgSMTP_after_POP3;
}
private java.awt.Checkbox getchkAdvanced_Quota_UsageDomain() {
  if (ivjchkAdvanced_Quota_UsageDomain == null) {
    try {
      ivjchkAdvanced_Quota_UsageDomain = new java.awt.Checkbox();
      ivjchkAdvanced_Quota_UsageDomain.setName("chkAdvanced_Quota_UsageDomain");
      ivjchkAdvanced_Quota_UsageDomain.setLabel("Use domain defaults");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjchkAdvanced_Quota_UsageDomain;
}
private java.awt.Checkbox getchkAdvanced_Quota_UsageNone() {
  if (ivjchkAdvanced_Quota_UsageNone == null) {
    try {
      ivjchkAdvanced_Quota_UsageNone = new java.awt.Checkbox();
      ivjchkAdvanced_Quota_UsageNone.setName("chkAdvanced_Quota_UsageNone");
      ivjchkAdvanced_Quota_UsageNone.setLabel("No quota");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjchkAdvanced_Quota_UsageNone;
}
private java.awt.Checkbox getchkAdvanced_Quota_UsageUser() {
  if (ivjchkAdvanced_Quota_UsageUser == null) {
    try {
      ivjchkAdvanced_Quota_UsageUser = new java.awt.Checkbox();
      ivjchkAdvanced_Quota_UsageUser.setName("chkAdvanced_Quota_UsageUser");
      ivjchkAdvanced_Quota_UsageUser.setLabel("Individual setting");
    } catch (java.lang.Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  return ivjchkAdvanced_Quota_UsageUser;
}
private java.awt.Checkbox getchkAdvanced_UserLevel_DomainAdmin() {
	if (ivjchkAdvanced_UserLevel_DomainAdmin == null) {
	try {
	ivjchkAdvanced_UserLevel_DomainAdmin = new java.awt.Checkbox();
	ivjchkAdvanced_UserLevel_DomainAdmin.setName("chkAdvanced_UserLevel_DomainAdmin");
	ivjchkAdvanced_UserLevel_DomainAdmin.setLabel("Domain administrator");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjchkAdvanced_UserLevel_DomainAdmin;
}
private java.awt.Checkbox getchkAdvanced_UserLevel_PowerUser() {
	if (ivjchkAdvanced_UserLevel_PowerUser == null) {
	try {
	ivjchkAdvanced_UserLevel_PowerUser = new java.awt.Checkbox();
	ivjchkAdvanced_UserLevel_PowerUser.setName("chkAdvanced_UserLevel_PowerUser");
	ivjchkAdvanced_UserLevel_PowerUser.setLabel("Power user");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjchkAdvanced_UserLevel_PowerUser;
}
private java.awt.Checkbox getchkAdvanced_UserLevel_Supervisor() {
	if (ivjchkAdvanced_UserLevel_Supervisor == null) {
	try {
	ivjchkAdvanced_UserLevel_Supervisor = new java.awt.Checkbox();
	ivjchkAdvanced_UserLevel_Supervisor.setName("chkAdvanced_UserLevel_Supervisor");
	ivjchkAdvanced_UserLevel_Supervisor.setLabel("Supervisor");
	} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
	}
	}
	return ivjchkAdvanced_UserLevel_Supervisor;
}
}
