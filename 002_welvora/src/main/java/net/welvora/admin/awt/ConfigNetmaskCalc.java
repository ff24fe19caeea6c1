/*
 * Local calculator that turns a dotted address and a dotted netmask into network, netmask,
 * broadcast and host range without contacting the server. Any action other than Help runs
 * calculate(). calculate() parses both inputs through toLong, combines them with bit operations on
 * unsigned 32 bit values held in longs, and formats the results with longToString.
 */
package net.welvora.admin.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.welvora.util.IP_Network;

/**
 * Netmask calculator (local, no server access): computes network, netmask, broadcast and
 * host range from a dotted address and a dotted netmask.
 */
public class ConfigNetmaskCalc extends ConfigFrame
                               implements ActionListener
{
  private TextField txtAddress = new TextField(20);
  private TextField txtMask = new TextField("255.255.255.0", 20);
  private TextField txtNetwork = new TextField(30);
  private TextField txtNetmask = new TextField(30);
  private TextField txtBroadcast = new TextField(30);
  private TextField txtHosts = new TextField(30);
  private Button btnCalculate = new Button("Calculate");
  private Button btnHelp = new Button("Help");

  public ConfigNetmaskCalc()
  {
    super();
    setName("ConfigNetmaskCalc");
    setTitle("Netmask calculator");

    txtNetwork.setEditable(false);
    txtNetmask.setEditable(false);
    txtBroadcast.setEditable(false);
    txtHosts.setEditable(false);

    StructurePanel spnlCalc = new StructurePanel();
    spnlCalc.setBorderText("Netmask calculator");
    spnlCalc.setLayout(new GridBagLayout());
    addGB(spnlCalc, new Label("Address"), 0, 0, 1, 1.0, 1.0);
    addGB(spnlCalc, txtAddress, 1, 0, 2, 1.0, 1.0);
    addGB(spnlCalc, new Label("Netmask"), 0, 1, 1, 1.0, 1.0);
    addGB(spnlCalc, txtMask, 1, 1, 2, 1.0, 1.0);
    addGB(spnlCalc, btnCalculate, 1, 2, 1, 1.0, 1.0);
    addGB(spnlCalc, btnHelp, 2, 2, 1, 1.0, 1.0);
    addGB(spnlCalc, new Label("Network"), 0, 3, 1, 1.0, 1.0);
    addGB(spnlCalc, txtNetwork, 1, 3, 2, 1.0, 1.0);
    addGB(spnlCalc, new Label("Netmask"), 0, 4, 1, 1.0, 1.0);
    addGB(spnlCalc, txtNetmask, 1, 4, 2, 1.0, 1.0);
    addGB(spnlCalc, new Label("Broadcast"), 0, 5, 1, 1.0, 1.0);
    addGB(spnlCalc, txtBroadcast, 1, 5, 2, 1.0, 1.0);
    addGB(spnlCalc, new Label("Hosts"), 0, 6, 1, 1.0, 1.0);
    addGB(spnlCalc, txtHosts, 1, 6, 2, 1.0, 1.0);

    setLayout(new GridBagLayout());
    addGB(this, spnlCalc, 0, 0, 1, 1.0, 1.0);

    txtAddress.addActionListener(this);
    txtMask.addActionListener(this);
    btnCalculate.addActionListener(this);
    btnHelp.addActionListener(this);
    hideOnClose();
    init();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Enter in txtAddress or txtMask and the Calculate button all land in the else branch.
    if (e.getSource() == btnHelp)
      frmHelp.showHelp(this);
    else
      calculate();
  }

  void calculate()
  {
    // The outputs are cleared first, so an input rejected by toLong leaves empty fields rather
    // than a previous result.
    txtNetwork.setText("");
    txtNetmask.setText("");
    txtBroadcast.setText("");
    txtHosts.setText("");

    long lngAddress = toLong(txtAddress);
    if (lngAddress == -1)
      return;
    long lngMask = toLong(txtMask);
    if (lngMask == -1)
      return;

    long lngNetwork = lngAddress & lngMask;
    long lngBroadcast = lngNetwork | (~lngMask & 0xFFFFFFFFL);
    txtNetwork.setText(longToString(lngNetwork));
    txtNetmask.setText(longToString(lngMask));
    txtBroadcast.setText(longToString(lngBroadcast));
    if (lngBroadcast - lngNetwork > 1)
      txtHosts.setText(longToString(lngNetwork + 1) + " - " + longToString(lngBroadcast - 1)
                       + " (" + (lngBroadcast - lngNetwork - 1) + ")");
    else
      txtHosts.setText("-");
  }

  /**
   * "a.b.c.d" of an unsigned 32 bit value
   */
  private static String longToString(long lng)
  {
    // Shifts each byte down and keeps 8 bits, so 3232235853 gives 192.168.1.77.
    return ((lng >> 24) & 255) + "." + ((lng >> 16) & 255) + "." + ((lng >> 8) & 255) + "." + (lng & 255);
  }

  /**
   * The dotted address in txt, or -1 after showing why it is not valid.
   */
  private long toLong(TextField txt)
  {
    try
    {
      long lng = IP_Network.stringToLong(txt.getText());
      if (!longToString(lng).equals(txt.getText().trim()))  // stringToLong takes 300 or a 5th part
        throw new NumberFormatException("not a.b.c.d with 0..255");
      return lng;
    }
    catch (Throwable t)
    {
      // Every failure is shown with its exception text, and the field gets focus. The method
      // returns -1, which no address in 0..4294967295 produces.
      MessageBox.OK(this, "Error", "'" + txt.getText() + "' is not a valid address\n" + t.toString());
      txt.requestFocus();
      return -1;
    }
  }
}
