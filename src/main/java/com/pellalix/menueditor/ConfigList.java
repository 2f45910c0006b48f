/*
 * Shows a window listing the profile subdirectories that hold a config.xml, and opens the menu
 * editor for the one the user picks. Picking by double click or OK stores the name in the static
 * dir, rewrites the paths in Constants, sets the entityExpansionLimit system property and only
 * then builds MenuEditor. The static status given at construction decides whether Cancel and
 * closing the window end the program or only hide or dispose the window. checkIfOneDirOrFile lets
 * a caller skip the window when at most one profile exists.
 */
package com.pellalix.menueditor;

import com.pellalix.web.Tools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List of configurations
 */
public class ConfigList extends JFrame implements ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	// list of the config directories
    private JList configList;
    private DefaultListModel listModel;

    private static final String okString = "OK";
    private static final String cancelString = "Cancel";

    //Buttons.
    private JButton okButton;
    private JButton cancelButton;
    private JLabel lblChooseFiles = new JLabel("Choose one config file from this list: ");

    /**
     * Static, so the most recently constructed list decides Cancel and close behaviour for every
     * instance.
     */
    public static boolean status = false;
    private JFrame _f;
    
    /**
     * Public and static, it holds the last chosen profile directory name, set either by a pick
     * here or by checkIfOneDirOrFile.
     */
    public static String dir;

    
    public ConfigList(boolean s) {
        super("Site Manager");
        setLayout(new BorderLayout());

        status = s;

        setIconImage(new ImageIcon(getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/icon.gif")).getImage());

        //Create a list model and fill it with the config directories.
        listModel = new DefaultListModel<>();
        // Keyed and valued by the directory name so Tools can sort it alphabetically; the sorted
        // Vector then fills the list model in that order.
        Hashtable listOfFiles = new Hashtable<>();
        Vector sortedListOfFiles = new Vector<>();
        try
        {
            DirLister dl = new DirLister();
            
            // Names come from APPLICATION_HOME, but checkFile resolves each one under
            // ~/.sitemanager, so a name is listed only if ~/.sitemanager/<name>/config.xml exists.
            File[] configFiles = dl.listDirectory(new File(Constants.APPLICATION_HOME));

            for (int i = 0; i < configFiles.length; i++)
            {
                if((configFiles[i].isDirectory()) && (! "CVS".equals(configFiles[i].getName())) && (checkFile(configFiles[i].getName()))) {
                  String fileName = configFiles[i].getName();
                  listOfFiles.put(fileName, fileName);
                }
            }

            sortedListOfFiles = Tools.sortHashtableByAlphalbet(listOfFiles, Tools.SORT_DIRECTION_ASCENDING);
            Enumeration en = sortedListOfFiles.elements();
            while (en.hasMoreElements()) {
                String fileName = (String) en.nextElement();
                listModel.addElement(fileName);
            }
        }
        catch(Exception ex)
        {
            // A missing home directory makes DirLister throw IOException, which is printed here,
            // and the window opens with an empty list.
            System.out.println(ex.toString());
        }

        //Create the list and put it in a scroll pane.
        configList = new JList<>();
        configList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        configList.addListSelectionListener(this);

        JScrollPane listScrollPane = new JScrollPane(configList);


        //Create the OK button.
        okButton = new JButton("OK");
        okButton.setActionCommand("OK");
        okButton.addActionListener(new OkListener());

        //Create a the cancel button
        cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(new CancelListener());

        //Create a panel that uses BoxLayout and add the buttons
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.add(okButton);
        buttonPane.add(Box.createHorizontalStrut(100));
        buttonPane.add(cancelButton);

        buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        add(lblChooseFiles, BorderLayout.NORTH);
        add(listScrollPane, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.PAGE_END);
        configList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click repeats the OK action; with nothing selected it does nothing.
                if (e.getClickCount() == 2) {
                    int index = configList.getSelectedIndex();
                    if (index == -1) {
                        return;
                    }
                    dir = listModel.getElementAt(index).toString();
                    setVisible(false);
                    // The instance is discarded; its constructor rewrites the static profile paths
                    // before MenuEditor is created.
                    new Constants(dir);
                    System.setProperty("entityExpansionLimit", "1024000");
                    _f = new MenuEditor();
                    _f.setVisible(true);
                }
            }
        });
        configList.setModel(listModel);
    }

  class OkListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
        int index = configList.getSelectedIndex();
        if (index == -1) {
            return;
        }
        dir = listModel.getElementAt(index).toString();
        setVisible(false);
        new Constants(dir);
        System.setProperty("entityExpansionLimit", "1024000");
        _f = new MenuEditor();
        _f.show();
    }
  }

  class CancelListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
        // When status is true the whole JVM exits; otherwise the window is only hidden and can be
        // shown again.
        if(status == true) {
            System.exit(0);
        } else {
            setVisible(false);
        }
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
      // Ignores intermediate events while a selection is still changing, and enables OK only when
      // a row is selected.
      if (e.getValueIsAdjusting() == false) {
          if (configList.getSelectedIndex() == -1)
          {
            okButton.setEnabled(false);
          }
          else
          {
              okButton.setEnabled(true);
          }
      }
      e.getValueIsAdjusting();
  }

  public void changedUpdate(DocumentEvent e)
  {
  }

  public void insertUpdate(DocumentEvent e)
  {
  }

  public void removeUpdate(DocumentEvent e)
  {
  }
  

    private void setProfileIfOneDir(String dir)
    {
        ConfigList.dir = dir;
        new Constants(dir);
    }

    /**
     * Counts directories that hold a config.xml, looking in ~/.sitemanager when forStart is false
     * or in APPLICATION_HOME when it is true. Returns true only for two or more. With exactly one
     * and forStart true, it selects that profile and returns false. For example, profiles a and b
     * give j = 2 and true; only a gives j = 1, dir = a and false. No profiles, or any exception,
     * also give false.
     */
    public boolean checkIfOneDirOrFile(boolean forStart)
    {
        int j = 0;
        String dirs = "";
        try
        {
            DirLister dl = new DirLister();
            File[] configFiles;

            if (!forStart)
            {
                configFiles = dl.listDirectory(new File(System.getProperty("user.home") + File.separatorChar +
                        ".sitemanager"));
            }
            else
            {
                configFiles = dl.listDirectory(new File(Constants.APPLICATION_HOME));
            }

            for (int i = 0; i < configFiles.length; i++)
            {
                if (configFiles[i].isDirectory())
                {
                    if (checkFile(configFiles[i].getName())) {
                        dirs = configFiles[i].getName().toString();
                        j++;
                    }
                }
            }

            if (j > 1) {
                return true;
            } else if ((j == 1) && (forStart)) {
                setProfileIfOneDir(dirs);
            }

        } catch (Exception ex)
        {
            System.out.println(ex.toString());
        }

        return false;
    }


	/**
	 * Returns whether that file exists; a missing directory also yields false.
	 */
	private boolean checkFile(String dir) {
        String application_profile = System.getProperty("user.home") + File.separatorChar + ".sitemanager" +
                 File.separatorChar + dir + File.separatorChar + "config.xml";
		File propertyFile = new File(application_profile);
        if (propertyFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public void showForm()
    {
        setLocation(600, 250);
        // Matches Cancel: when status is true, closing the window exits the program; otherwise the
        // window is disposed.
        if(status == true) {
            setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        } else {
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        }
        setSize(300, 300);
        setVisible(true);
    }
}
