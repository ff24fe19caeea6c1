/*
 * Modal AWT dialog that shows multi-line text with an OK or OK/Cancel button row. Each static
 * helper builds a box and calls setVisible(true), which blocks until a button or the window's
 * close box disposes the dialog. OK_CANCEL then reads blnOK, which only the OK button sets to
 * true.
 */
package net.welvora.admin.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal message box with an OK or OK/Cancel button row. '\n' in the text starts a new line.
 * The static methods return only after the box is closed.
 */
public class MessageBox extends Dialog implements ActionListener
{
  private Button btnOK = null;
  private boolean blnOK = false;

  private MessageBox(Frame frmOwner, String strTitle, String strText, boolean blnCancel)
  {
    super(frmOwner, strTitle, true);

    Panel pnlText = new Panel(new GridLayout(0, 1));
    if (strText == null)
      strText = "";
    int intStart = 0;
    int intEnd;
    // Each '\n' ends one Label in the single-column grid. "a\n\nb" yields three labels with an
    // empty middle one, and a trailing '\n' adds an empty last label.
    while ((intEnd = strText.indexOf('\n', intStart)) >= 0)
    {
      pnlText.add(new Label(strText.substring(intStart, intEnd)));
      intStart = intEnd + 1;
    }
    pnlText.add(new Label(strText.substring(intStart)));

    Panel pnlButtons = new Panel(new FlowLayout(FlowLayout.CENTER));
    btnOK = new Button("OK");
    btnOK.addActionListener(this);
    pnlButtons.add(btnOK);
    if (blnCancel)
    {
      Button btnCancel = new Button("Cancel");
      btnCancel.addActionListener(this);
      pnlButtons.add(btnCancel);
    }

    add(pnlText, BorderLayout.CENTER);
    add(pnlButtons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    { // closing the window counts as Cancel
      public void windowClosing(WindowEvent e)
      {
        dispose();
      }
    });
    // pack() comes first, so the dialog has its final size when it is centered over the owner.
    pack();
    setLocationRelativeTo(frmOwner);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Cancel sets false. The close handler leaves the default false, so closing the window also
    // makes OK_CANCEL return false.
    blnOK = (e.getSource() == btnOK);
    dispose();
  }

  public Insets getInsets()
  { // keep the text off the window border
    Insets ins = super.getInsets();
    return new Insets(ins.top + 8, ins.left + 12, ins.bottom + 4, ins.right + 12);
  }

  public static void OK(Frame frmOwner, String strTitle, String strText)
  {
    new MessageBox(frmOwner, strTitle, strText, false).setVisible(true);
  }

  public static boolean OK_CANCEL(Frame frmOwner, String strTitle, String strText)
  {
    MessageBox mb = new MessageBox(frmOwner, strTitle, strText, true);
    mb.setVisible(true);
    return mb.blnOK;
  }
}
