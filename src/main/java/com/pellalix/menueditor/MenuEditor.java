package com.pellalix.menueditor;

import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.pellalix.util.ImageInfo;
import com.pellalix.util.FileTool;
import com.pellalix.util.ThumbGenerator;
import com.pellalix.web.MenuHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.swixml.SwingEngine;
import org.xml.sax.InputSource;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.ObnotiaUtilities;

/**
* The main class for the menu editor
*/


public class MenuEditor extends JFrame 
{
    private static final long serialVersionUID = 1L;

    // GUI Builder
	SwingEngine swix = new SwingEngine(this);
	
    // XML Document
	Document 		xmlMenu;
	Document        redirectsXmlDoc;
	
        
    // Current selected node (JTree)
    DefaultMutableTreeNode selectedNode;
        
    // Clipboard
    Object          clippboard = null;

    /** Holds value of property ftpManager. */
    FtpManager      ftpManager;

    String          language = "en";
    
    String          documentsDirectory = "documents";  /** Tako npr. "content/images" **/
    boolean          disableImagePreview = false;
    
    File lastSelectionPath = null;
    
    JTable attributesTable;
    JTable docsOnPageTable;
    
    HashMap actions;
    
    HTMLEditor editor = null;

    JTextField textFieldSearch = null;
    
    /**
     * Creates a new instance of MenuEditor
     */
    public MenuEditor() {
        
            init();
    }

    public void refreshAttributesTable(){
    	
    }
    
    /** Initializing tree **/
    private void initJTree(){
    	Element 		_rootElement = null;
        SAXBuilder 		_builder = new SAXBuilder();
        // Each language has its own file, e.g. APPLICATION_HOME/en/menudef.xml, read as UTF-8. A
        // missing file or a parse error ends the application.
        String _filePath = Constants.APPLICATION_HOME + File.separatorChar + this.getLanguage() + File.separatorChar + "menudef.xml";
        File _file = new File(_filePath);

        
        /** Loading menu **/
        if  (_file.exists()) {
        	Reader xmlInput = null;           
            try {
            	xmlInput = new InputStreamReader ( new FileInputStream(_file), "UTF-8" );
                InputSource xmlSource = new InputSource(xmlInput);
                xmlSource.setEncoding( "UTF-8" );
            	
                xmlMenu = _builder.build(xmlSource );
                _rootElement = xmlMenu.getRootElement();
                    
            } catch (Exception e) {                
                JOptionPane.showMessageDialog(this, e.getMessage());
                exitApplication();
            } 
            finally {
            	 if (xmlInput != null) {
					 try {
						 xmlInput.close();
					} catch (Exception e) {						
					}
            	}
            }
        } else {
            JOptionPane.showMessageDialog(this, "Error!!! File \"menudef.xml\" could not be loaded from server\nor does not exist on your local disk!");
            this.exitApplication();
        }
                    
        JTree tree1 = (JTree) swix.find("tree1");
        tree1.setDragEnabled(true);
        
        
        DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel) tree1.getModel();
    
        DefaultMutableTreeNode _newNode = new DefaultMutableTreeNode(new JTreeItem(_rootElement));
        MASTER_TREE_MODEL.setRoot(_newNode);
        
        fillJTreeBranch(_newNode);
        tree1.expandRow(0);
        // Removing first keeps exactly one registration when the tree is rebuilt after a language
        // change or a download.
        tree1.removeTreeSelectionListener(treeListener);
        tree1.addTreeSelectionListener(treeListener);
        try {
            // Row 1 is the first page under the root; selecting it fires TreeListener so
            // selectedNode and the form are filled.
            tree1.setSelectionRow(1);
        } catch (Exception e) {             
        }
    }

    private TreeListener treeListener = new TreeListener();
    
    /** Load redirects xml **/
    private void initRedirects(){
		SAXBuilder 		_builder = new SAXBuilder();
 
        String _filePath = Constants.APPLICATION_HOME;
        	
        if (! _filePath.endsWith(File.separator)) {
        	_filePath += File.separator;
        }
        _filePath += "redirects.xml";
        
  		File file = new File(_filePath);
        
 		((JTextArea) swix.find("statusField")).append("Initializing redirects. File name is " + _filePath + " .\n");
  		
  		// A missing or zero-length file is replaced by a document holding only an empty <root>,
  		// which is written to disk. A parse error shows a message and leaves redirectsXmlDoc as it
  		// was.
  		if (file.exists() && file.length() > 0 ) {
  			((JTextArea) swix.find("statusField")).append("File exists. Size is " + file.length() + " bytes.\n");
	        Reader xmlInput = null;           
	        try {		        	
	        	xmlInput = new InputStreamReader ( new FileInputStream(file), "UTF-8" );
	            InputSource xmlSource = new InputSource(xmlInput);
	            xmlSource.setEncoding( "UTF-8" );
	            
	            redirectsXmlDoc = _builder.build(xmlSource );
	            redirectsXmlDoc.getRootElement();
	            ((JTextArea) swix.find("statusField")).append("Redirects loaded.\n");
	                    
	        } catch (Exception e) {                
	            JOptionPane.showMessageDialog(this, "Unable to parse redirects.xml file. " + e.getMessage());
	        } 
	        finally {
	        	 if (xmlInput != null) {
					 try {
						 xmlInput.close();
					} catch (Exception e) {						
					}
	        	}
	        }
  		} else {
  	  		((JTextArea) swix.find("statusField")).append("Redirects file does not exist.\n");
  	  		redirectsXmlDoc = new Document();
  			Element root = new Element("root");
  			redirectsXmlDoc.addContent(root);
  			
  			/**   Create document **/
            try {  
                file.createNewFile(); 
         		((JTextArea) swix.find("statusField")).append("New redirects file created.\n");
            } 
            catch( IOException ex ) { 
            	JOptionPane.showMessageDialog(this, ex.getMessage());
            }
  			
            XMLOutputter _xmlo = new XMLOutputter(Format.getPrettyFormat());
            try (Writer _fileWriter = new OutputStreamWriter ( new FileOutputStream (file), "UTF-8" )) {
                _xmlo.output(redirectsXmlDoc, _fileWriter);
         		((JTextArea) swix.find("statusField")).append("Empty XML document was written to the redirects file.\n");
            } catch (Exception ex) {
            	JOptionPane.showMessageDialog(this, ex.getMessage());
            }
		}
	}

    
    public void checkConfig(){

    	/** Get root dir **/
    	File f = new File(Constants.APPLICATION_HOME);

    	/** If root dir not exist create one **/
    	if(!f.exists()){
    		boolean dirOK = f.mkdirs();
    		if(!dirOK){
    			JOptionPane.showMessageDialog(this, "Profile directory cannot be created. Please contact your administrator!");
    			exitApplication();
    		}
    	}

    	/** Get profile **/

    	f = new File(Constants.APPLICATION_PROFILE);


    	/** If profile does not exist prompt admin to load it**/
    	if (!f.exists()) {
    		JOptionPane.showMessageDialog(this, "There is no profile, please select the profile provided from the administrator!");
    		if (!importProfile())
    			exitApplication();
    	}



    }



    public boolean importProfile(){
    	boolean pass = false;

    	// Repeats until a file is copied or the user declines to retry. Cancelling the chooser
    	// counts as a failure and leads to the retry question.
    	while (!pass) {
    		pass = true;
    		
        	JFileChooser fileChooser = new JFileChooser(lastSelectionPath);
        	fileChooser.showOpenDialog(swix.getRootComponent());
        	File file = fileChooser.getSelectedFile();

        	// Accepts any file name that contains ".xml" anywhere in it.
        	if ( file == null || file.getName().indexOf(".xml") == -1 ) {
        		pass = false;
        	} else {
        		try {
        			FileTool.copyFile(file.getAbsolutePath(), Constants.APPLICATION_PROFILE);
        		} catch (IOException e) {
        			pass = false;
        		}
        	}

        	if (pass == true) {
        		JOptionPane.showMessageDialog(this, "Profile data successfully imported!");
        	} else {
        		int option = JOptionPane.showConfirmDialog(swix.getRootComponent(), "Error in uploading the profile data! Do you want to try again?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/stop.png")));

        		if (option != JOptionPane.YES_OPTION) {

        			return false;
        		}
        	}
    	} // Endwhile
    	return true;
    }





    
    /** Download from the server the menu definition file to work with! **/
    public void reLoadMenuFromServer(String _language){

    	String _sourcePath = _language + "/" + "menudef.xml";
    	String _destinationPath = Constants.APPLICATION_HOME + File.separatorChar + _language;

    	// A failed connection ends the application. A failed download only shows the message, and
    	// the existing local file is used.
    	FtpCommandResult connectResult = ftpManager.doConnect();
    	if (connectResult.isSuccess){
    		FtpCommandResult downloadResult = ftpManager.doDownload(_sourcePath, _destinationPath, "menudef.xml");
    		if (!downloadResult.isSuccess){
    			// ako postoji greška prilikom downloada
    			JOptionPane.showMessageDialog(this.swix.getRootComponent(), downloadResult.message);
    		}
    	} else {
    		// ako nije uspješno spajanje na ftp server
    		JOptionPane.showMessageDialog(this.swix.getRootComponent(), connectResult.message);
    		exitApplication();
    	}
    }

    public void reLoadRedirectsFromServer(){
    	String _sourcePath = "redirects.xml";

    	String _destinationPath = Constants.APPLICATION_HOME;

    	// Failures here are silent; initRedirects then works with whatever local file exists.
    	FtpCommandResult connectResult = ftpManager.doConnect();
    	if (connectResult.isSuccess){
    		ftpManager.doDownload(_sourcePath, _destinationPath, "redirects.xml");
    	}
    }



    public void reLoadCSSFromServer(){
    	String _sourcePath = "include/css/content.css";

    	FtpCommandResult connectResult = ftpManager.doConnect();
    	if (connectResult.isSuccess){
    		ftpManager.doDownload(_sourcePath, Constants.APPLICATION_HOME, "content.css");
    	}
    }
    /** Getting the document list from the server **/
    public void reLoadDocumentsListFromServer(){
    	
        FtpCommandResult connectResult = ftpManager.doConnect();
    	
    	if (connectResult.isSuccess){
    		String[] dir = new String[0];
    		
    		try {
    			dir = ftpManager.getFileList(documentsDirectory);
    		} catch (Exception e) {
    			ftpManager.doDisconnect();
    			JOptionPane.showMessageDialog(swix.getRootComponent(), "Error. Documents can not be downloaded from server. " + e.getMessage());
    			return;
    		}
    		ftpManager.doDisconnect();
    		
    		// Arrays.asList is a view backed by dir, so sorting the list sorts dir in place.
    		Collections.sort(Arrays.asList(dir));
            refreshDocumentsList(dir, (JList) swix.find("documentsField"));
    	} 
    }

    /**
     * The superclass call sets selection colours and border; text and icon are then copied from
     * the JLabel stored as the value, instead of using its toString.
     */
    public class MyListCellRenderer extends DefaultListCellRenderer {
    	public Component getListCellRendererComponent(
    	JList list,
    	Object value,
    	int index,
    	boolean isSelected,
    	boolean cellHasFocus )
    	{
    		if (value instanceof JLabel) {
    			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		    	JLabel jlabel = (JLabel)value;
		    	
		    	setText                (jlabel.getText());
		    	setIcon                (jlabel.getIcon());

		    	return(this);
    		} else { 
    			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    		}
    	}
    }
        
    
    /**
     * Labels appear at once with the placeholder icon. A background thread then replaces each icon
     * with a thumbnail, 66 in size, written under java.io.tmpdir.
     */
    private void refreshDocumentsList(String[] filenames, final JList list) {
        final DefaultListModel _listmodel = new DefaultListModel();
        final HashMap labelsImages = new HashMap();
        
        for (int i = 0; i < filenames.length; i++) {        	
        	try {
        		final JLabel jl =new JLabel (filenames[i], new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/picture.png")), JLabel.LEFT);
        		jl.setPreferredSize(new Dimension(30,30));
        		
        		String filename = filenames[i].toString();
        		String httpPath = XMLConfig.getProperty("system.web_site") + "/" + this.documentsDirectory + "/"  + filename;
        		
       			_listmodel.addElement(jl);
       			labelsImages.put(jl, httpPath);
        	} catch (Exception e) {
        		// A failed entry is added as a plain string. The renderers fall back to default
        		// rendering for values that are not JLabels.
        		_listmodel.addElement("?" + e);
        	}
        }

        if (filenames.length > 0) {

            Thread t = new Thread(new Runnable() {
            public void run() {
		            // HashMap order means thumbnails arrive in no particular order. A failed
		            // download or an unsupported type leaves the placeholder icon.
		            Iterator it = labelsImages.entrySet().iterator();
		    		while (it.hasNext()) {
		    			Map.Entry e = (Map.Entry) it.next();
		    			String httpPath = (String) e.getValue();
		    			final JLabel jl = (JLabel) e.getKey();
		    			
		    			if ( ! disableImagePreview) {
			    			ImageInfo pi = null; 

			
		                    try {
		                        pi = ThumbGenerator.resize( httpPath, System.getProperty("java.io.tmpdir") + File.separatorChar, 66);
		                    } catch (java.io.FileNotFoundException fnf) {
		                    	continue;
		                    } catch (java.io.IOException ioe) {
		                    	continue;
		                    } catch ( java.lang.IllegalArgumentException ex ) {
		                        // Unsupported image type.
		                    	continue;
		                    }
			    			
		                    final ImageInfo pi2 = pi;
		                    try {
			                    // Update the label icon on the event dispatch thread
			                    SwingUtilities.invokeAndWait(new Runnable() {
			                    public void run() {
			                    	ImageIcon ic = new ImageIcon(pi2.getFileNameAbsolute());
			                        jl.setIcon(ic); 

			        		        list.repaint();
			                    }
			                    }); 
		                    }
		                    catch (Exception e2) {
		                    	e2.printStackTrace();
		                    }		                    
		    			}
		    		}
            	}
            });
            t.start();
        }        
        
        list.setCellRenderer(new MyListCellRenderer());
        list.setModel(_listmodel);
    }

    
    /**
     * Alt and Title can be edited; column 0 holds the JLabel showing the document name.
     */
    class DocsOnPageTableModel extends DefaultTableModel {
    	@Override
    	public boolean isCellEditable(int row, int column) {
    		if (column == 1 || column == 2) {
    			return true;
    		}
    		return false;
    	}
    	
        /**
         * Empties the rows without firing a model event. The table sees the change only through
         * later addRow events or an explicit repaint.
         */
        public void removeDataFromTableModel() {
        	dataVector.removeAllElements();
        }
    	
    }
    
    /**
     * Only the Value column can be edited; the name and label come from configuration.
     */
    class AttributesTableModel extends DefaultTableModel {
    	@Override
        public boolean isCellEditable(int _row, int _column) {
            if (_column==2) {
                return true;               
            }
            return false;
        }
    }

    private void initDocsOnPageTable() {
        DocsOnPageTableModel dtm = new DocsOnPageTableModel();
        dtm.addColumn("Documents on page");
        dtm.addColumn("Alt");
        dtm.addColumn("Title");
        
        docsOnPageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        docsOnPageTable.setModel(dtm);
        
        docsOnPageTable.getColumnModel().getColumn(0).setCellRenderer(new ImageCell());
        docsOnPageTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        docsOnPageTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        docsOnPageTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        
        // Only UPDATE events, which come from editing the Alt or Title cells, are handled. The
        // INSERT events from refreshing rows are ignored, so a refresh never writes back.
        dtm.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.UPDATE) {
					System.out.println("Updating documents...");
					// The edited row is found by document name, taken from the JLabel in column 0.
					// The page's list is re-read, changed and saved back whole; with duplicate
					// names the last match is the one changed.
					String name = ((JLabel)dtm.getValueAt(e.getFirstRow(), 0)).getText();
					List<ImageDocument> docs = getDocumentsFromCurrentPage();
					ImageDocument changed = null;
					for (ImageDocument d: docs) {
						if (d.getName().equals(name)) {
							changed = d;
						}
					}
					if (changed != null) {
						if (e.getColumn() == 1) {
							changed.setAlt((String)dtm.getValueAt(e.getFirstRow(), e.getColumn()));
						} else if (e.getColumn() == 2) {
							changed.setTitle((String)dtm.getValueAt(e.getFirstRow(), e.getColumn()));
						}					

						
						saveDocumentsToCurrentPage(docs);
					}
				}				
			}
        });
    }
    
	private void initObjects() {
		
		/** Initialize language combo **/
		JComboBox _jclang = (JComboBox) swix.find("languages");
		{
			Iterator it = getLanguages().iterator();
			while(it.hasNext()){
				// The combo shows each pair's label; languagesAction maps the chosen label back to
				// its code.
				_jclang.addItem(new StringBuilder().append(((Map)it.next()).keySet().iterator().next()).toString());
			}
		}		
		
		
		/** Initialize attributes table **/
		attributesTable = (JTable) swix.find("attributesTable");
        docsOnPageTable = (JTable) swix.find("docsOnPageTable");
        AttributesTableModel _dtm = new AttributesTableModel();
        
        _dtm.addColumn("");
        _dtm.addColumn("Field");
        _dtm.addColumn("Value");
        
        // Each comma-separated entry "name:label" becomes a row [name, label] with an empty value
        // cell. Column 0 holds the attribute name used by selectNode and applyItemAction.
        String[] _attributesList = XMLConfig.getProperty("system.custom_attributes").split(",");
        
		for (int i = 0; i < _attributesList.length; i++) {
			_dtm.addRow(_attributesList[i].split(":"));
        }
		
		attributesTable.setModel(_dtm);
		// Column 0 is squeezed to a width of 1, so the attribute name stays in the model but is
		// out of sight.
		attributesTable.getColumnModel().getColumn(0).setMinWidth(0);    // id kolona
		attributesTable.getColumnModel().getColumn(0).setMaxWidth(1);    // id kolona
		attributesTable.getColumnModel().getColumn(0).setPreferredWidth(1); // id kolona
		attributesTable.getColumnModel().getColumn(1).setPreferredWidth(170); // field kolona
		attributesTable.getColumnModel().getColumn(2).setPreferredWidth(300); // value kolona
		
		
        initDocsOnPageTable();
		initHTMLEditor();
		
		textFieldSearch = (JTextField) swix.find("textFieldSearch");
		textFieldSearch.addKeyListener(new SearchBoxListener());
	}
		
	private void initData() {
		this.reLoadMenuFromServer(language);
		this.reLoadCSSFromServer();

		this.reLoadDocumentsListFromServer();
		this.reLoadRedirectsFromServer(); 
		this.initJTree();
		this.initRedirects();
	}

    /**
     * Returns defaultStyle when the file is missing or cannot be loaded. Otherwise the file's
     * rules come first, with defaultStyle added as a linked sheet.
     */
    private StyleSheet initStyleSheet(StyleSheet defaultStyle, File cssFile) {
		StyleSheet styleSheet = new StyleSheet();
		if (!cssFile.exists()) {
			return defaultStyle;
		}
		try {		
			URL cssUrl =cssFile.toURL();
			InputStream is =cssUrl.openStream();
			BufferedReader br=new BufferedReader(new InputStreamReader(is));
			styleSheet.loadRules(br,cssUrl);
			br.close();
			styleSheet.addStyleSheet(defaultStyle);
		} catch(Exception e) {
			e.printStackTrace();
			return defaultStyle;
		}
		return styleSheet;
	}   	
    
	private void initHTMLEditor() {
		editor = new HTMLEditor();
		editor.setFlowToolbarLayout();
		((JPanel)swix.find("contentPanel")).add(editor);
	}

	

	
	/**
	 * Order matters: the profile must exist before XMLConfig is read; mainui.xml must be inserted
	 * before swix.find is used; ftpManager must exist before initData downloads.
	 */
	private void init() {
			
		// Closing the window goes through exitApplicationWithConfirm instead of closing directly.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					exitApplicationWithConfirm();
				}
		});
		
		checkConfig();
		
		this.setTitle("Site Manager 1.32 - " + XMLConfig.getProperty("system.web_site") + " - " + XMLConfig.getProperty("ftp.server"));
		
		// The active language is the code of the first configured pair, e.g. "en" from
		// "English:en".
		language = "" + ((Map)this.getLanguages().iterator().next()).values().iterator().next();
		
		this.documentsDirectory = XMLConfig.getProperty("system.documents_directory");
		// Only the exact string "true" disables previews; a missing or differently written value
		// leaves them on.
		this.disableImagePreview = "true".equals(XMLConfig.getProperty("system.disable_image_preview"));
		try {
			// GUI Builder definition             
		    swix.insert("com/pellalix/menueditor/mainui.xml", this);
		} catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Unable to load mainui.xml file: " + e.getMessage());
            exitApplication();
		}
		this.setIconImage(new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/icon.gif")).getImage());

		initObjects();

		ftpManager = new FtpManager( XMLConfig.getProperty("ftp.server"), XMLConfig.getProperty("ftp.username"), XMLConfig.getProperty("ftp.password"));
		ftpManager.setRemoteDir(XMLConfig.getProperty("ftp.path"));
		
		initData();
		
		ListListener _li = new ListListener();
		((JTable) swix.find("docsOnPageTable")).getSelectionModel().addListSelectionListener(_li);
		((JList) swix.find("documentsField")).addListSelectionListener(_li);
        setIconImage(new javax.swing.ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/icon.gif")).getImage());
	}    


        private void fillJTreeBranch(DefaultMutableTreeNode _node) {
            if (_node.getUserObject() instanceof JTreeItem) {
                Iterator _it = ((JTreeItem) _node.getUserObject()).getElement().getChildren("menu").iterator();
                    _node.removeAllChildren();
                while (_it.hasNext()) {
                    Element _e = (Element) _it.next();
                    if (hiddenBySearch.contains(_e)) continue;
                    DefaultMutableTreeNode _mtn = new DefaultMutableTreeNode(new JTreeItem(_e));
                    _node.add(_mtn);
                    fillJTreeBranch(_mtn);
                }
            }
        }                        
        
    
        // Save menu only!
        public void saveMenu() {
            // Save the XML in a temporary location
            XMLOutputter _xmlo = new XMLOutputter(Format.getPrettyFormat());
            File _outputFile = new File(Constants.APPLICATION_HOME + File.separatorChar +  "menudef.xml");

            // The old local file is removed first, so if the writer cannot be opened, no file
            // exists and the upload below is skipped.
            if (_outputFile.exists()) {
            	_outputFile.delete();
            }

            try (Writer _fileWriter = new OutputStreamWriter ( new FileOutputStream (_outputFile), "UTF-8" )) {
                _xmlo.output(xmlMenu, _fileWriter);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Error in saving menu file to local disk: " + e.getMessage());                
            }

            if (_outputFile.exists()) {


                String _originalName = _outputFile.getName();
                String _tempName = _originalName + "_temp";
                String _dateName = getBackupName(_originalName);

                String serverHomePath = XMLConfig.getProperty("ftp.path");

                // This timestamped path is checked with java.io.File, i.e. on the local file
                // system.
                File date_file = new File(serverHomePath + File.separatorChar + this.language + File.separatorChar + _dateName);

                /** Uplaod *_temp file **/
                if (uploadFile(_outputFile.getAbsolutePath(), _tempName, this.language)) {

                	/** Provjera file-a sa datumom ako postoji **/
                	if (date_file.exists()) {
                		/** Ako postoji, uzmi file koji se zove menudef.xml i obriši ga **/
                		if (deleteRemoteFile(_originalName, this.language)) {
                			if (renameRemoteFile(_tempName, _originalName, this.language)) {
                				JOptionPane.showMessageDialog(this, "Menudef.xml is successfuly uploaded to server");
                			}
                		}
                	} else {
                		// Short-circuit: when renaming the live file to its timestamped backup
                		// fails, the temp file is not renamed over it.
                		if (renameRemoteFile(_originalName, _dateName, this.language) && renameRemoteFile(_tempName, _originalName, this.language)) {
                			JOptionPane.showMessageDialog(this, "Menudef.xml is successfuly uploaded to server");
                		} else {
                			JOptionPane.showMessageDialog(this, "Error while renameing. Please contact Administrator!");
                		}

                	}                
                } else {   
                	JOptionPane.showMessageDialog(this, "I can't save menudef.xml. Please contact Administrator! ");                                    
                }                
            }
        }
        
        // Save redirects only
        public void saveRedirects() {
            // Save the XML in a temporary location   
        	
        	boolean success = true;
        	
            File _outputFile = new File(Constants.APPLICATION_HOME + File.separatorChar + "redirects.xml");
            try (Writer _fileWriter = new OutputStreamWriter ( new FileOutputStream (_outputFile), "UTF-8" )) {
	            /** Create document **/
	            XMLOutputter _xmlo = new XMLOutputter(Format.getPrettyFormat());
	            _xmlo.output(redirectsXmlDoc, _fileWriter);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Error in saving redirects file to local disk: " + e.getMessage());                
            }        
            
            if (_outputFile.exists()) {
                String _originalName = _outputFile.getName();
                String _tempName = _originalName + "_temp";            
                String _dateName = getBackupName(_originalName);

                String serverHomePath = XMLConfig.getProperty("ftp.path");

                // Same sequence as saveMenu, but at the top of the remote directory (empty path)
                // instead of the language folder.
                File date_file = new File(serverHomePath + File.separatorChar + _dateName);

                /** Uplaod *_temp file **/
                if (uploadFile(_outputFile.getAbsolutePath(), _tempName, "")) {
                	/** Provjera file-a sa datumom ako postoji **/
                	if (date_file.exists()) {
                		/** If it exists, delete the current redirects.xml **/
                		if (deleteRemoteFile(_originalName, "")) {
                			if (! renameRemoteFile(_tempName, _originalName, "")) {
                				JOptionPane.showMessageDialog(this, "Problems uploading redirects file to the server.");
                			}
                		}
                	} else {
                		if (renameRemoteFile(_originalName, _dateName, "")) {
                			if (! renameRemoteFile(_tempName, _originalName, "")) {
                				JOptionPane.showMessageDialog(this, "Error while renaming redirects file. Please contact Administrator!");
                				
                			}
                		} else {
                			JOptionPane.showMessageDialog(this, "Error while renaming redirects file. Please contact Administrator!");
                		}
                	}                
                } else {                    
                	JOptionPane.showMessageDialog(this, "I can't save redirects file. Please contact Administrator! ");                                    
                }                
            } else {
            	// success becomes false only when no local file exists; failures of the FTP steps
            	// show their own messages instead.
            	success = false;
            }
        	if (!success) {
        		JOptionPane.showMessageDialog(this, "Error while uploading the redirects file. Please contact customer support! ");
        	}          
        }
        
        
        /**
         * Prefixes the name with the local time as year_month_day_hour_minute_second, so backups
         * of one file sort by time. Names are only unique to the second.
         */
        private String getBackupName(String name) {
            String _s = "";
            Calendar cal = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            _s = df.format(cal.getTime());
            _s += name;
            System.out.println("datum = " + _s);

            return _s;
        }
        
        public Element getSelectedElement() {
            Object _o = selectedNode.getUserObject();
            return ((JTreeItem) _o).getElement();
        }
        
        /**
         * Changing the language reloads the menu, documents and redirects from the server and
         * rebuilds the tree.
         */
        public void setLanguage(String lang) {
            this.language = lang;
            initData();            
        }
        public String getLanguage() {
            return this.language;
        }
        
        public void selectNode(DefaultMutableTreeNode _node) {
            selectedNode = _node;
            Object _o = selectedNode.getUserObject();
            if (_o == null) {
                return;
            }
            
            if (_o instanceof JTreeItem) {
                
                
                
                /** Fill attributes table **/
                int _rows = attributesTable.getModel().getRowCount();
                for (int _counter = 0; _counter < _rows; _counter++) {
                    String _attribute = (String) attributesTable.getModel().getValueAt(_counter, 0);
                    String _value = ((JTreeItem) _o).getElement().getAttributeValue(_attribute);
                    attributesTable.getModel().setValueAt(_value, _counter, 2);
                }
                
                /** Fill description area **/
                editor.setContent("");
                try {
                    editor.setContent(((JTreeItem) _o).getElement().getAttributeValue("description"));         
                } catch (Exception e) {
                    e.printStackTrace();
                    editor.setContent("");                	
                }
                
                /** Fill rights area **/                
                try {
                    ((JTextArea) swix.find("rightField")).setText(((JTreeItem) _o).getElement().getAttributeValue("right"));
                } catch (Exception e) {
                    ((JTextArea) swix.find("rightField")).setText("");
                }
                
                
                refreshDocumentListForCurrentPage();
            }       
        }
        
		/**
		 * Same approach as MyListCellRenderer for column 0: selection styling from the superclass,
		 * text and icon from the stored JLabel.
		 */
		private class ImageCell extends DefaultTableCellRenderer {
	    	@Override
	    	public Component getTableCellRendererComponent(
	                JTable table, Object value, boolean isSelected,
	            boolean hasFocus, int row, int column) {

	    		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    		
	            JLabel jlabel = (JLabel)value;
	            
	            setText                (jlabel.getText());
	            setIcon                (jlabel.getIcon());

	            return(this);
	    	}
	    }
        
        
        /**
         * The tree shows toString, i.e. the element's "title" attribute; new pages start as "New
         * Page".
         */
        public class JTreeItem {
            
            private Element jDomElement;
            
            public JTreeItem(Element e) {    
                jDomElement = e;
            }

            public Element getElement() {                    
                return jDomElement;
            }

            public String toString() {          
            	try {
            		return jDomElement.getAttributeValue("title");
            	} catch (Exception e) {
            		return e.toString();
            	}
            }
        }
        
		/**
		 * Each call opens and closes its own FTP connection. Only a null destination path returns
		 * false early, because _file is never null here.
		 */
		public boolean uploadFile(String _sourcePath, String _fileName, String _destPath) {
			File _file = new File(_sourcePath);
			String _path = _destPath;
			boolean ok = false;
			
			if (! (_file != null && _path != null)) {
				return ok;
			}
				
			((JTextArea) swix.find("statusField")).requestFocus();
			((JTextArea) swix.find("statusField")).append("Connecting to FTP server...\n");
			
			FtpCommandResult connectResult = ftpManager.doConnect();
			if (connectResult.isSuccess) {
                    ((JTextArea) swix.find("statusField")).append("Copying the file >> " + _file.getName() + " <<\n");

                    FtpCommandResult uploadResult = ftpManager.doUpload(_file, _fileName, _path);
                    if (uploadResult.isSuccess) {
                    	((JTextArea) swix.find("statusField")).append("File Copy has finished!\n");
                    	ok = true;
                    } else {
                        JOptionPane.showMessageDialog(swix.getRootComponent(), "File copy has failed! Please try again. " + uploadResult.message);
                        ((JTextArea) swix.find("statusField")).append("File copy has failed!\n");
                    }
                    ((JTextArea) swix.find("statusField")).append("Closing the FTP connection...\n");
                    
                    ftpManager.doDisconnect();
        			} else {
                JOptionPane.showMessageDialog(swix.getRootComponent(), "Connecting to FTP server has failed. " + connectResult.message);
                ((JTextArea) swix.find("statusField")).append("Connecting to FTP server has failed!\n");
			}

            return ok;
		}
        
        
        /**
         * Uses an empty destination path, as saveRedirects does.
         */
        public boolean uploadFile(String _sourcePath, String _fileName) {
        	return uploadFile(_sourcePath, _fileName, "");
		}
        
        private boolean renameRemoteFile(String _originalName, String _newName, String _path) {
                boolean ok = false;
                ((JTextArea) swix.find("statusField")).requestFocus();
                ((JTextArea) swix.find("statusField")).append("Connecting to FTP server...\n");
                FtpCommandResult connectResult = ftpManager.doConnect();
                if (connectResult.isSuccess) {
                    ((JTextArea) swix.find("statusField")).append("Renaming the file >> " + _originalName + " <<\n");
                    ((JTextArea) swix.find("statusField")).append("New name is >> " + _newName + " <<\n");
                    FtpCommandResult renameResult = ftpManager.doRename(_originalName, _newName, _path);
                    if (renameResult.isSuccess) {
                    	((JTextArea) swix.find("statusField")).append("File rename has finished!\n");
                    	ok = true;
                    } else {
                        JOptionPane.showMessageDialog(swix.getRootComponent(), "File rename has failed. " + renameResult.message);
                        ((JTextArea) swix.find("statusField")).append("File 'rename' has failed!\n");
                    }
                    ((JTextArea) swix.find("statusField")).append("Closing the FTP connection...\n");
                    ftpManager.doDisconnect();
                } else {
                    JOptionPane.showMessageDialog(swix.getRootComponent(), "Connecting to FTP server has failed. " + connectResult.message);
                    ((JTextArea) swix.find("statusField")).append("Connecting to FTP server has failed!\n");
                }
                return ok;
        }
        
		private boolean deleteRemoteFile(String _fileName, String _path) {
			boolean ok = false;
            ((JTextArea) swix.find("statusField")).requestFocus();
            ((JTextArea) swix.find("statusField")).append("Connecting to FTP server...\n");
            
            FtpCommandResult connectResult = ftpManager.doConnect();
            if (connectResult.isSuccess) {
                ((JTextArea) swix.find("statusField")).append("Deleting the file >> " + _fileName + " <<\n");

                FtpCommandResult deleteResult = ftpManager.doDelete(_fileName, _path);
                if (deleteResult.isSuccess) {
                	((JTextArea) swix.find("statusField")).append("File 'rename' has finished!\n");
                	ok = true;
                } else {
                    JOptionPane.showMessageDialog(swix.getRootComponent(), "File delete has failed. " + deleteResult.message);
                    ((JTextArea) swix.find("statusField")).append("File delete has failed!\n");
                }
                ((JTextArea) swix.find("statusField")).append("Closing the FTP connection...\n");
                ftpManager.doDisconnect();
            } else {
                JOptionPane.showMessageDialog(swix.getRootComponent(), "Connecting to FTP server has failed. " + connectResult.message);
                ((JTextArea) swix.find("statusField")).append("Connecting to FTP server has failed!\n");
            }

            return ok;
		}
        
        
		
		// ------------------ Get DOCUMENT PATH ----------------------------
        public String getDocumentPath(Element _elem) {
            String _path = "";          	
            if (!_elem.isRootElement()) {
                _path = this.getDocumentPath(_elem.getParentElement()) + "/";
                if (_path.equals("/")) _path = "";
                _path += _elem.getAttributeValue("id");
            }
            return _path;
        }

        // ------------------ Get Element PATH ----------------------------
        public String getElementPath(Element _elem) {
            String _path = getDocumentPath(_elem);
            return _path.replaceAll("/", "_");
        }

        
        
		public Action previewFileAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {	
				String url = XMLConfig.getProperty("system.web_site") + "/" + documentsDirectory + "/" + ((JLabel)((JList) swix.find("documentsField")).getSelectedValue()).getText();			
				FileExecutor.execute(url);			
			}
		};		
		
		
		public Action addFileAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
            	boolean _ftpOK = false;
            	JFileChooser _fileChooser = null;
            	File _file = null;
            	
            	try {
            		_fileChooser = new JFileChooser(lastSelectionPath);
            	} catch (java.security.AccessControlException ace) { 
            		JOptionPane.showMessageDialog(null, "Application does not have sufficient permissions on the system. Please contact your administrator");
            	}
            	
            	
            	if (_fileChooser != null) {
            		try {
            			_fileChooser.showOpenDialog(swix.getRootComponent());
            			_file = _fileChooser.getSelectedFile();
            			// Cancelling leaves _file null. This line then throws, and the catch
            			// returns before any upload.
            			lastSelectionPath = _file.getParentFile();
            		} catch (Exception fnfe) { 
            			JOptionPane.showMessageDialog(null, "I can't open the file!");
            			return;
            		}
            	}
        		// The file keeps its local name in the documents directory on the server.
        		_ftpOK = uploadFile(_file.getAbsolutePath(), _file.getName(), documentsDirectory);
            		
                if (_ftpOK) {
	    				int option = JOptionPane.showConfirmDialog(swix.getRootComponent(), "Do you want to use the uploaded document on current page?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/arrow_right.png")));
	    				
	    				if ( option == JOptionPane.YES_OPTION ) {
	    					addDocumentToCurrentPage(_file.getName());
	    				}
	    			reLoadDocumentsListFromServer();
            	}
            }
        };

        public void refreshDocumentListForCurrentPage(){
        	List<ImageDocument> docs = getDocumentsFromCurrentPage();		
        	refreshDocumentsTable(docs, (JTable) swix.find("docsOnPageTable"));
        }
        
        private void refreshDocumentsTable(List<ImageDocument> filenames, final JTable table) {
            final HashMap labelsImages = new HashMap();

    		DocsOnPageTableModel tableModel = (DocsOnPageTableModel)table.getModel();
    		
    		tableModel.removeDataFromTableModel();
            
            for (ImageDocument doc : filenames) {        	
            	try {
            		final JLabel jl =new JLabel (doc.getName(), new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/picture.png")), JLabel.LEFT);
            		jl.setPreferredSize(new Dimension(30,30));
            		
            		String fname = doc.getName();
            		String httpPath = XMLConfig.getProperty("system.web_site") + "/" + this.documentsDirectory + "/"  + fname;
            		
            		
            		tableModel.addRow(new Object[]{ jl, doc.getAlt(), doc.getTitle()});
        			labelsImages.put(jl, httpPath);
            	} catch (Exception e) {
            		
            	}
            }
            
            if (filenames.size() > 0) {
    	            Thread t = new Thread(new Runnable() {
    	            public void run() {
    			    		Iterator it = labelsImages.entrySet().iterator();
    			    		while (it.hasNext()) {
    			    			Map.Entry e = (Map.Entry) it.next();
    			    			String httpPath = (String) e.getValue();
    			    			final JLabel jl = (JLabel) e.getKey();
    			    			
    			    			if ( ! disableImagePreview) {
    		                        ImageInfo pi = null; 
    		            
    			                    try {
    			                        pi = ThumbGenerator.resize( httpPath, System.getProperty("java.io.tmpdir") + File.separatorChar, 66);
    			                    } catch (java.io.FileNotFoundException fnf) {
    			                    	continue;
    			                    } catch (java.io.IOException ioe) {
    			                    	continue;
    			                    } catch ( java.lang.IllegalArgumentException ex ) {
    			                        // Unsupported image type.
    			                    	ex.printStackTrace();
    			                    	continue;
    			                    }
    		            			
    			                    final ImageInfo pi2 = pi;
    			                    try {
    				                    // Update the label icon on the event dispatch thread
    				                	javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
    				                    public void run() {
    				                    	ImageIcon ic = new ImageIcon(pi2.getFileNameAbsolute());
    				                        jl.setIcon(ic); 
    		
    				                        table.repaint();
    				                    }
    	    			                }); 
    			                    }
    			                    catch (Exception e2) {
    			                    	e2.printStackTrace();
    			                    }		                    
    			    			}
    			    		}
    	            	}
    		            });
    		            t.start();
    		        
            } else {
                table.repaint();
            }
        	
        }
        
        /**
         * Requires selectedNode to hold a JTreeItem, as do the other current-page helpers.
         */
        private List<ImageDocument> getDocumentsFromCurrentPage() {            
            Element _e = ((JTreeItem) this.selectedNode.getUserObject()).getElement();
            return MenuHandler.getAllDocuments(_e);
        }           
        
        private void saveDocumentsToCurrentPage(List<ImageDocument> docs) {            
            Element _e = ((JTreeItem) this.selectedNode.getUserObject()).getElement();      
            MenuHandler.setAllDocuments(_e, docs);
        }        
        
        public void removeSelectedDocumentFromCurrentPage() {
            Element _e = ((JTreeItem) this.selectedNode.getUserObject()).getElement();      
            String _fileName = "";
            JTable table = (JTable) swix.find("docsOnPageTable");
            
            System.out.println("Selected row index is => " + table.getSelectedRow());
            
            Object selectedValue = table.getValueAt(table.getSelectedRow(), 0);
            
            if (selectedValue != null && selectedValue instanceof JLabel) {
            	_fileName = ((JLabel) selectedValue).getText();
            } else {
            	_fileName = "" + selectedValue;
            }
            
        	try {
        		List<ImageDocument> docs = getDocumentsFromCurrentPage();
        		for (ImageDocument d: docs) {
        			if (d.getName().equals(_fileName)) {
        				docs.remove(d);
        				// Stopping after the first match is required: removing from the list and
        				// then continuing the for-each loop would throw
        				// ConcurrentModificationException.
        				break;
        			}
        		}
        		saveDocumentsToCurrentPage(docs);
        	} catch (Exception e) {
        		// no attribute "documents" in the banner XML tag.
        		_e.removeAttribute("documents");
        	}
            refreshDocumentListForCurrentPage();            
        }   
        
        public void addDocumentToCurrentPage(String filename) {
        	List<ImageDocument> docs = getDocumentsFromCurrentPage();
        	
        	for (ImageDocument id: docs) {
        		if (id.getName().equals(filename)) {
        			JOptionPane.showMessageDialog(swix.getRootComponent(), "This document is already on the page!");
        			return;
        		}
        	}
    		docs.add(ImageDocument.createInstance(filename));
    		saveDocumentsToCurrentPage(docs);
    		refreshDocumentListForCurrentPage();
        }   
        
        public void MoveDocumentOnCurrentPage(String filename, int direction) {
        	List<ImageDocument> docs = getDocumentsFromCurrentPage();
        	
        	for (int i = 0; i < docs.size(); i++) {
        		if (docs.get(i).getName().equals(filename)) {
        			// Direction is -1 or 1. Callers check that the neighbouring row exists before
        			// calling.
        			Collections.swap(docs, i + direction, i);
        			break;
        		}
        	}    		

    		saveDocumentsToCurrentPage(docs);
    		refreshDocumentListForCurrentPage();
        }          
        
        public Action addDocumentAction = new AbstractAction() {
            
            public void actionPerformed(ActionEvent e) {
                Object selectedValue = ((JList) swix.find("documentsField")).getSelectedValue();
                
                if (selectedValue != null) {
                    if (selectedValue instanceof JLabel)  {
                        addDocumentToCurrentPage(((JLabel) selectedValue).getText());
                    } else {
                        addDocumentToCurrentPage(selectedValue.toString());
                    } 
                }
            }
        };
        
        public Action removeDocumentAction = new AbstractAction() {
           public void actionPerformed(ActionEvent e) {
               removeSelectedDocumentFromCurrentPage();
            }
        };
        public Action upDocumentAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTable table = (JTable) swix.find("docsOnPageTable");
                String fileName = "";
                int selectedRowIndex = table.getSelectedRow();

                System.out.println(selectedRowIndex);
                Object selectedValue = table.getValueAt(selectedRowIndex, 0);
                
                if (selectedValue != null && selectedValue instanceof JLabel) {
                	fileName = ((JLabel) selectedValue).getText();
                } else {
                	fileName = "" + selectedValue;
                }

                // Only rows after the first can move up.
                if (fileName != null && selectedRowIndex > 0) {                	
                	MoveDocumentOnCurrentPage(fileName, -1);
                	table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex-1);
                }
            }
         };  
         
         public Action downDocumentAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTable table = (JTable) swix.find("docsOnPageTable");
                String fileName = "";
                int selectedRowIndex = table.getSelectedRow();
                System.out.println(selectedRowIndex);
                Object selectedValue = table.getValueAt(selectedRowIndex, 0);
                
                if (selectedValue != null && selectedValue instanceof JLabel) {
                	fileName = ((JLabel) selectedValue).getText();
                } else {
                	fileName = "" + selectedValue;
                }                
                
                // Only rows before the last can move down.
                if (fileName != null && table.getModel().getRowCount() > selectedRowIndex + 1) {
                	MoveDocumentOnCurrentPage(fileName, 1);
                	table.setRowSelectionInterval(selectedRowIndex, selectedRowIndex + 1);
                }
               }
         };         
        
         public Action removeFileAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                boolean ok = false;
                String fileName = null;
                
                fileName = ((JLabel)((JList) swix.find("documentsField")).getSelectedValue()).getText();
                    
                if (fileName != null) {
                    ((JTextArea) swix.find("statusField")).append("Connecting to the FTP server ..........\n");

                    FtpCommandResult connectResult = ftpManager.doConnect();
                    if (connectResult.isSuccess) {
                        ((JTextArea) swix.find("statusField")).append("Deleting the file ..... >> " + fileName + " <<\n");
                        
                        FtpCommandResult deleteResult = ftpManager.doDelete(fileName, documentsDirectory);
                        if (deleteResult.isSuccess) {
                            ((JTextArea) swix.find("statusField")).append("File deletion finished!\n");
                            ok = true;
                        } else {
                            JOptionPane.showMessageDialog(null, "File deletion on the server has failed. " + deleteResult.message);
                            ((JTextArea) swix.find("statusField")).append("File deletion on the server has failed!\n");
                        }
                        ((JTextArea) swix.find("statusField")).append("Closing the connection to the ftp server ..........\n");
                        ftpManager.doDisconnect();
                    } else {
                        JOptionPane.showMessageDialog(getRootPane(), "Connection to the FTP server has failed. " + connectResult.message);
                        ((JTextArea) swix.find("statusField")).append("Connection to FTP server has faiiled!\n");
                    }
                }

                if (ok) {
                    reLoadDocumentsListFromServer();
                }
            }
        };  
        
        
       public Action clearFtpStatusAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                ((JTextArea) swix.find("statusField")).setText("");
            }
        };
        
        public Action addItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Element _e = new Element("menu");
                _e.setAttribute("title", "New Page");                
                ((JTreeItem) selectedNode.getUserObject()).getElement().addContent(_e);
                
                JTree tree1 = (JTree) swix.find("tree1");
                DefaultMutableTreeNode _newNode = new DefaultMutableTreeNode(new JTreeItem( _e));
                DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel)tree1.getModel();
                
                // Inserting at the end mirrors addContent, which appends the new element after the
                // existing XML children.
                MASTER_TREE_MODEL.insertNodeInto (_newNode, selectedNode, selectedNode.getChildCount());
                // Extending the current selection fires TreeListener: the open page is applied,
                // then the new page is shown.
                tree1.setSelectionPath(tree1.getSelectionPath().pathByAddingChild(_newNode));
            }
        };               
        
        public Action removeItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTree tree1 = (JTree) swix.find("tree1");
                // The parent path is captured before the node is removed, so selection can move to
                // the parent afterwards.
                TreePath _newSel = tree1.getSelectionPath().getParentPath();
                                
                ((JTreeItem) selectedNode.getUserObject()).getElement().detach();
                
                DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel)tree1.getModel();
                MASTER_TREE_MODEL.removeNodeFromParent(selectedNode);                
                tree1.setSelectionPath(_newSel);
            }
        };                
        
        public Action cutItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTree tree1 = (JTree) swix.find("tree1");
                TreePath _newSel = tree1.getSelectionPath().getParentPath();
                clippboard = ((JTreeItem) selectedNode.getUserObject()).getElement();                
                ((JTreeItem) selectedNode.getUserObject()).getElement().detach();
                
                DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel)tree1.getModel();
                MASTER_TREE_MODEL.removeNodeFromParent(selectedNode);                
                tree1.setSelectionPath(_newSel);
            }
        };   
       
        public Action upTopItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTree tree1 = (JTree) swix.find("tree1");
                
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();

                Element selectedElement = ((JTreeItem) selectedNode.getUserObject()).getElement();
                
                /** Parent elementa **/
                Element parentElement = selectedElement.getParentElement();

            	selectedElement.detach();
                // Index 0 of the parent's content, ahead of any text nodes, matching index 0 in
                // the tree.
                parentElement.addContent(0, selectedElement);
                
                DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel)tree1.getModel();
                
                MASTER_TREE_MODEL.removeNodeFromParent(selectedNode);                
                MASTER_TREE_MODEL.insertNodeInto(selectedNode, parent, 0);
                
                tree1.setSelectionPath( new TreePath(selectedNode.getPath()));
        
            }
        };
        
        
        public Action upItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTree tree1 = (JTree) swix.find("tree1");
                
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();
                Element selectedElement = ((JTreeItem) selectedNode.getUserObject()).getElement();
                // Content indices count every JDOM content node, text and whitespace included.
                // Tree indices count only visible "menu" nodes, so each pair of indices is tracked
                // separately.
                int indexOfElement = selectedElement.getParent().indexOf(selectedElement);
                int indexOfNode = parent.getIndex(selectedNode);
                
                /** Sibling node **/
                DefaultMutableTreeNode selectedNodeSibling = (DefaultMutableTreeNode)selectedNode.getPreviousSibling();
                
                if (selectedNodeSibling == null) return;
                
                Element selectedElementSibling = ((JTreeItem) selectedNodeSibling.getUserObject()).getElement();
                int indexOfElementSibling = selectedElementSibling.getParent().indexOf(selectedElementSibling);
                
                // With search hiding elements, the previous tree sibling need not be the adjacent
                // XML element. The swap then jumps over the hidden ones, and this guard stops it
                // when the XML order disagrees with the tree.
                if (indexOfElementSibling > indexOfElement) return;
                
                int indexOfNodeSibling = parent.getIndex(selectedNodeSibling);
        
                /**   Metode ubacivanja elementa iz JTree-ja u XML **/
                Element parentElement = selectedElement.getParentElement();
           
                // Both elements are detached before either is re-inserted, and the lower index is
                // filled first. With the sibling at 3 and this element at 5, removing both and
                // then inserting at 3 and 5 puts everything back one slot apart, swapped.
                selectedElement.detach();
                selectedElementSibling.detach();
                parentElement.addContent(indexOfElementSibling, selectedElement);
                parentElement.addContent(indexOfElement, selectedElementSibling);        

                DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel)tree1.getModel();
                
                MASTER_TREE_MODEL.removeNodeFromParent(selectedNode);                
                MASTER_TREE_MODEL.removeNodeFromParent(selectedNodeSibling);
                MASTER_TREE_MODEL.insertNodeInto(selectedNode, parent, indexOfNodeSibling);
                MASTER_TREE_MODEL.insertNodeInto(selectedNodeSibling, parent, indexOfNode);
                        
                tree1.setSelectionPath( new TreePath(selectedNode.getPath()));
            }
        };             
       

        public Action downBottomItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTree tree1 = (JTree) swix.find("tree1");
                
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();
                
                Element selectedElement = ((JTreeItem) selectedNode.getUserObject()).getElement();
                Element parentElement = selectedElement.getParentElement();
                
                selectedElement.detach();
                parentElement.addContent(selectedElement);
                
                DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel)tree1.getModel();
                MASTER_TREE_MODEL.removeNodeFromParent(selectedNode);                
                MASTER_TREE_MODEL.insertNodeInto(selectedNode, parent, parent.getChildCount());
                
                tree1.setSelectionPath( new TreePath(selectedNode.getPath()));
        
            }
        };   
        
        public Action downItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JTree tree1 = (JTree) swix.find("tree1");
                
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();
                Element selectedElement = ((JTreeItem) selectedNode.getUserObject()).getElement();
                int indexOfElement = selectedElement.getParent().indexOf(selectedElement);
                int indexOfNode = parent.getIndex(selectedNode);

                /** Sibling node **/
                DefaultMutableTreeNode selectedNodeSibling = (DefaultMutableTreeNode)selectedNode.getNextSibling();
                
                if (selectedNodeSibling == null) return;
                
                Element selectedElementSibling = ((JTreeItem) selectedNodeSibling.getUserObject()).getElement();
                int indexOfElementSibling = selectedElementSibling.getParent().indexOf(selectedElementSibling);
                
                // Same guard as the up move: the next visible tree sibling must also follow this
                // element in the XML.
                if (indexOfElementSibling < indexOfElement) return;
                
                int indexOfNodeSibling = parent.getIndex(selectedNodeSibling);
                
                /**   Metode ubacivanja elementa iz JTree-ja u XML **/
                
                Element parentElement = selectedElement.getParentElement();
                
                // The mirror of the up move: after both detaches, the lower index (this element's)
                // is filled first, so the sibling's original index is valid again for the second
                // insert.
                selectedElement.detach();
                selectedElementSibling.detach();
                parentElement.addContent(indexOfElement, selectedElementSibling);
                parentElement.addContent(indexOfElementSibling, selectedElement);                            
                
                DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel)tree1.getModel();
                MASTER_TREE_MODEL.removeNodeFromParent(selectedNode);                
                MASTER_TREE_MODEL.removeNodeFromParent(selectedNodeSibling);
                MASTER_TREE_MODEL.insertNodeInto(selectedNodeSibling, parent, indexOfNode);
                MASTER_TREE_MODEL.insertNodeInto(selectedNode, parent, indexOfNodeSibling);
                
                tree1.getSelectionModel().setSelectionPath( new TreePath(selectedNode.getPath()));
        
            }
        };    
       
        public Action copyItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                clippboard = ((JTreeItem) selectedNode.getUserObject()).getElement().clone();
            }
        };     
        
        public Action pasteItemAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (clippboard != null) {
                    Element _e = (Element) clippboard;
                    // The clipboard is cleared after one paste, because a JDOM element that
                    // already has a parent cannot be added again. Copy stores a clone; cut stores
                    // the detached original.
                    clippboard = null;
                    ((JTreeItem) selectedNode.getUserObject()).getElement().addContent( _e);
                    
                    JTree tree1 = (JTree) swix.find("tree1");
                    DefaultMutableTreeNode _newNode = new DefaultMutableTreeNode(new JTreeItem( _e));
                    DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel)tree1.getModel();
                
                    MASTER_TREE_MODEL.insertNodeInto(_newNode, selectedNode, selectedNode.getChildCount());
                    // Builds tree nodes for the pasted element's own children, since
                    // insertNodeInto adds only the single node.
                    fillJTreeBranch(_newNode);
                    tree1.setSelectionPath(tree1.getSelectionPath().pathByAddingChild(_newNode));
                }
            }
        };   
                
		
		private class TreeListener implements TreeSelectionListener {
			public void valueChanged(TreeSelectionEvent e) {

				
				// Edits shown for the previously selected page are written into its element before
				// selectedNode moves on; reversing these steps would write the old form into the
				// new page.
				if (selectedNode != null) {					
					applyItemAction.actionPerformed(null);
				}
				
				selectedNode = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
                Object _o = selectedNode.getUserObject();
                if (_o == null) {
                    return;
                }
                
                if (_o instanceof MenuEditor.JTreeItem) {
                    selectNode(selectedNode);
                }
			}
		}
		private class ListListener implements ListSelectionListener {
			public void valueChanged(ListSelectionEvent e) {
				// Shared by the documents list and the page table; buttons are enabled only while
				// something is selected.
				swix.find("deleteFileButton").setEnabled(!((JList) swix.find("documentsField")).isSelectionEmpty());				
				swix.find("previewFileButton").setEnabled(!((JList) swix.find("documentsField")).isSelectionEmpty());
				swix.find("addDocumentButton").setEnabled(!((JList) swix.find("documentsField")).isSelectionEmpty());
				swix.find("removeDocumentButton").setEnabled(!((JTable) swix.find("docsOnPageTable")).getSelectionModel().isSelectionEmpty());
			}
		}	

		public Action languagesAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				Object o = e.getSource();
				if (o instanceof JComboBox) {
					Iterator _it = getLanguages().iterator();
					
					String lang = ((JComboBox) o).getSelectedItem().toString();
								
					while (_it.hasNext()) {
						String newLang = (String) ((Map)_it.next()).get(lang);
						
						if (newLang != null) {
							// Switching only when the code differs avoids reloading everything
							// from the server when the combo re-fires the current language.
							if (! newLang.equals(getLanguage())) {
								setLanguage(newLang);
							}
						}
					}
				}
			}
		};



		public Action importProfileAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {

				Object[] options = {"Import new Profile", "Create new profile in separate direcotry", "Cancel"};
				int n = JOptionPane.showOptionDialog(swix.getRootComponent(),
						"What would you like to do?",
						"Import profile",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[2]);
				
				/**Import profile**/
			    if (n == 0) {
					if( JOptionPane.showConfirmDialog(swix.getRootComponent(), "Are you sure you want to import new profile?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/application_key.png"))) == JOptionPane.YES_OPTION) {
	    	    			importProfile();

	    	    			try {
	    	    				XMLConfig.reload();
	    	    			} catch (Exception e2) {
	    	    				JOptionPane.showMessageDialog(swix.getRootComponent(), "You choose an invalid profile! Application will now close!");
	    	    				exitApplication();
	    	    			}
	    	    		}

			    } else if (n == 1) {
			     				
					createNewDirectoryAndImportProfile.actionPerformed(null);
					if(createDirectory){
						new Constants(profileDirectory);
						importProfile();
						try {
							XMLConfig.reload();
						} catch (Exception e2) {
							JOptionPane.showMessageDialog(swix.getRootComponent(), "You chose an invalid profile! Application will now close!");
							exitApplication();
						}
					}
					
					//Stara lokacija
					if (ConfigList.dir != null) new Constants(ConfigList.dir); else new Constants();
					
			     }
				
			}
		};

		/**
		 * Static fields carry the dialog's result from createNewDirectoryAndImportProfile back to
		 * importProfileAction.
		 */
		private static boolean createDirectory;
		private static String profileDirectory;
		
		public Action createNewDirectoryAndImportProfile = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				new ConfigList(false);
				new Constants();
				try {
					profileDirectory = JOptionPane.showInputDialog("Insert name for new profile");
					// A cancelled dialog (null) or a blank name creates nothing and sets
					// createDirectory to false.
					if (profileDirectory == null || "".equals(profileDirectory.trim())) {
						createDirectory = false;
						return;
					}
					
					createDirectory = true;
					String dirNameWithPath = new String(Constants.APPLICATION_HOME + File.separatorChar 
										+ profileDirectory);
		        	new File(dirNameWithPath).mkdir();												
				} catch (Exception ea) {
					System.out.println(ea);
				}			
			}
		};
		public Action applyItemAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Stops any open cell edit first, so the value being typed reaches the model
				// before it is read below.
				if (attributesTable.getEditingRow() != -1) {
                    attributesTable.getCellEditor().stopCellEditing();
				}
            	Element _e = ((JTreeItem) selectedNode.getUserObject()).getElement();
            	
            	String editorContent = ObnotiaUtilities.purgeOuterBody(editor.getContent().trim());
                try {
                    if (editorContent.equals("")) {
                    	_e.removeAttribute("description");
                    } else {
                    	_e.setAttribute("description", editorContent);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    // The blank test uses the trimmed text, but the untrimmed text is what gets
                    // stored.
                    if (((JTextArea) swix.find("rightField")).getText().trim().equals(""))  {
                    	_e.removeAttribute("right");
                    } else {
                    	_e.setAttribute("right", ((JTextArea) swix.find("rightField")).getText());
                    }
                } catch (Exception e1) {
                	;
                }
                
                int _rows = attributesTable.getModel().getRowCount();
                for (int _counter = 0; _counter < _rows; _counter++) {
                	String _attribute = (String) attributesTable.getModel().getValueAt(_counter, 0);
                    String _value = (String) attributesTable.getModel().getValueAt(_counter, 2);
                    // A null value, which selectNode sets when the element lacks the attribute,
                    // removes the attribute instead of writing an empty one.
                    if (_value != null) {
                    	// Underscores in an id become hyphens, so "about_us" is stored as
                    	// "about-us". This keeps "_" free as the separator that getElementPath
                    	// puts between ids.
                    	if (_attribute.toLowerCase(java.util.Locale.US).equals("id")) {
                    		_value = _value.replace("_", "-");
                    	}
                    	_e.setAttribute(_attribute, _value);
                    } else {
                    	_e.removeAttribute(_attribute);
                    } 
                }

			}
		};
		
		private void exitApplication() {
			this.setVisible(false);
			this.dispose();
			System.exit(0);					
		}
		
		
		private void exitApplicationWithConfirm() {
			if( JOptionPane.showConfirmDialog(swix.getRootComponent(), "Are you sure you want to close the application?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/application_go.png"))) == JOptionPane.YES_OPTION) {
				exitApplication();
			}

		}
		
	    public Action ActionUploadFile = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Applies pending form edits to the XML before saving, so the upload contains
				// them.
				applyItemAction.actionPerformed(null);
				int option = JOptionPane.showConfirmDialog(swix.getRootComponent(), "Are you sure that you want to save and activate the web site?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/table_refresh.png")));
				if (option == JOptionPane.YES_OPTION) {								
					saveMenu();
					saveRedirects();
				}
			}
	    };
	    
	    public Action ActionDownloadFile = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				int option = JOptionPane.showConfirmDialog(swix.getRootComponent(), "Are you sure that you want to download the site from the internet? Current changes will be lost", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(this.getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/table_refresh.png")));
				if (option == JOptionPane.YES_OPTION) {
					reLoadMenuFromServer(language);
					reLoadDocumentsListFromServer();
					reLoadRedirectsFromServer(); 
					initJTree();
					initRedirects();
				}
			}
	    };		
		
		
	    public Action ActionViewPage = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {		
				// Opens the site with the flattened path as id, e.g. "?id=a_b".
				FileExecutor.execute(XMLConfig.getProperty("system.web_site") + "?id=" + getElementPath(((JTreeItem) selectedNode.getUserObject()).getElement()));							
			}
	    };
		
	    public Action ActionExitApplication = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				exitApplicationWithConfirm();
			}
	    };    
	    
	    public Action ActionEditHttpRedirects = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				try {
		        	HttpRedirectEditor.loadSkin();
					JFrame _f = new HttpRedirectEditor(redirectsXmlDoc);        	
		    		_f.setLocationRelativeTo(null);
			        _f.setVisible(true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
	    };   
	    
	    public Action ActionSearchContent = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				searchContent();		
			}
	    };   
	    
		/**
		 * "system.languages" is a comma list of label:code pairs. "English:en,Hrvatski:hr" gives
		 * [{English=en}, {Hrvatski=hr}]. Each entry must contain a colon, or lang[1] throws.
		 */
		private List getLanguages(){
			List ret = new ArrayList();
			
			String prop = XMLConfig.getProperty("system.languages");
			String[] languages = prop.split(",");
			int l = languages.length;
			for (int i = 0; i < l; i++) {
				String[] lang = languages[i].split(":");
				Map tempMap = new HashMap();
				tempMap.put(lang[0], lang[1]);
				ret.add(tempMap);		
			}
			
			return ret;
		}
		
	    private class SearchBoxListener implements KeyListener{     
	        public void keyTyped(KeyEvent e) {}     
	        public void keyReleased(KeyEvent e) {}

			public void keyPressed(KeyEvent e) {
	            int key = e.getKeyCode();
	            if (key == KeyEvent.VK_ENTER) {
	            	searchContent();
	            }
			}
	    }	    
	    
	    /**
	     * Elements listed here are left out of the tree by fillJTreeBranch everywhere, not only
	     * during search; an empty list shows everything. Field initializers run before the
	     * constructor body, so this and treeListener already exist when init() builds the tree.
	     */
	    private List<Element> hiddenBySearch = new ArrayList<Element>();
	    boolean searching = false;
	            
	    private void searchContent() {
	      
	    	// Blocks re-entry, since Enter in the search box and the search action both call this
	    	// method.
	    	if (searching) {
	    		return;
	    	}
	    	
	        JTree tree1 = (JTree) swix.find("tree1");

	        tree1.setEnabled(false);
	        searching = true;
	        
			// The listener is removed before clearSelection, so neither the clear nor the rebuild
			// triggers applyItemAction or selectNode. It is re-added only after the new root is
			// set.
			tree1.removeTreeSelectionListener(treeListener);
			
			tree1.clearSelection();
	                     

	    	String searchPhrase = textFieldSearch.getText();
	    	
        	// An empty phrase leaves the list empty, which restores the full tree. Only the tree
        	// is filtered; xmlMenu itself is not changed.
        	hiddenBySearch = new ArrayList<Element>();
        	if (searchPhrase.length() > 0) {
        		hiddenBySearch = getElementsToRemove(xmlMenu.getRootElement(), searchPhrase); 
        	}
        	
        	DefaultTreeModel MASTER_TREE_MODEL = (DefaultTreeModel) tree1.getModel();

        	DefaultMutableTreeNode _newNode = new DefaultMutableTreeNode();
        	if (xmlMenu.hasRootElement()) {
        		 _newNode = new DefaultMutableTreeNode(new JTreeItem(xmlMenu.getRootElement()));
        	}
        	MASTER_TREE_MODEL.setRoot(_newNode);
        	
        	fillJTreeBranch(_newNode);
        	tree1.expandRow(0);
        	tree1.addTreeSelectionListener(treeListener);
       		tree1.setEnabled(true);
       		searching = false;
	    }
	    
	    /**
	     * Children are checked first. Because getSearchContent includes all descendants, an
	     * element is hidden only when neither it nor anything below it matches, so ancestors of a
	     * match stay visible.
	     */
	    private List<Element> getElementsToRemove(Element element, String searchPhrase) {
	    	List<Element> elementsToRemove = new ArrayList<Element>();
	    	for (Object childElement : element.getChildren("menu")) {
                elementsToRemove.addAll(getElementsToRemove((Element) childElement, searchPhrase));
	        }	    	
	    	
			String content = getSearchContent(element);
			boolean matches = true;
			try {
				// The phrase is a case-insensitive regular expression. An invalid one such as
				// "a(b" falls back to a plain case-insensitive substring search.
				Pattern pattern = Pattern.compile(searchPhrase, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(content);
				matches = matcher.find();
			} catch (PatternSyntaxException ex) {
				// Syntax error in the regular expression
				matches = content.toLowerCase(java.util.Locale.US).contains(searchPhrase.toLowerCase(java.util.Locale.US));
			}

	    	if (!matches) {
	    		elementsToRemove.add(element);
	    	}
	        
	    	return elementsToRemove;
	    }

	    /**
	     * Concatenates descendants' text, then this element's id, title, subtitle and description,
	     * each prefixed with "|". For example, id "a" and title "Home" give "|a|Home".
	     */
	    private String getSearchContent(Element element) {
	    	String content =  "";
	    	for (Object child : element.getChildren("menu")) {
	    		content += getSearchContent((Element)child);
	    	}
	    	
	    	String[] attributeNames = new String[] { "id", "title", "subtitle", "description" };
	    	StringBuilder stringBuilder = new StringBuilder();
	    	for (String attributeName : attributeNames) {
	    		Attribute attribute = element.getAttribute(attributeName);
	        	if (attribute != null) {
	                stringBuilder.append("|");
	                stringBuilder.append(attribute.getValue());	        		
	        	}
	    	}
	    	content += stringBuilder.toString();
	    	
	    	return content;
	    }	    
	    

	    public static void loadGraphiteSkin() {
	    	try {
          		Properties props =
                    GraphiteLookAndFeel.getThemeProperties("Blue" );   
       		
       			int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
       		
           		// Screens above 140 dpi get the medium-font variant of the theme. Any failure
           		// leaves the current look and feel in place.
           		if ( dpi > 140 ) {
                   props =
                        GraphiteLookAndFeel.getThemeProperties("Blue-Medium-Font" );   
           		}
	    			
           		props.put("windowDecoration", "off");
           		props.put("windowDecoration", "off");
           		GraphiteLookAndFeel.setTheme( props ); 
           		UIManager.setLookAndFeel("com.jtattoo.plaf.graphite.GraphiteLookAndFeel");
	    	} catch (Exception e) {
	    		
	    	}
	    }


        static {
                System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Site Manager");
                System.setProperty("com.apple.macos.useScreenMenuBar", "true");
                System.setProperty("com.apple.macos.smallTabs", "true");
                System.setProperty("com.apple.mrj.application.live-resize", "true");
        }	          
	    
	    
	    public static void main(String[] args) {
			// Loading skin in memory

	    	SkinTool.setFlatLaf();
	    	ConfigList configList = new ConfigList(true);
	    	
	    	// When this returns true, only the ConfigList form is shown and no editor window is
	    	// created.
	    	if(configList.checkIfOneDirOrFile(true))
	    	{
	    		configList.showForm();
	    	}
	    	else
	    	{
		    	// Raises the XML parser's entity expansion limit before the constructor parses any
		    	// menu file.
		    	System.setProperty("entityExpansionLimit", "1024000");
	        	 JFrame _f = new MenuEditor();
	        	 _f.setVisible(true);			
	    	}
	    	 
		}
}
