package com.ti.eps.sda;

import java.awt.Image;
import java.util.logging.Logger;

import javax.swing.Icon;

/**
 * By passing this object on instantiation, the client will identify itself
 * so that both the HOST and GUI can respond accordingly.
 */
public final class SDAClientIdentifier {

    /**
     * The class/package logger.
     */
    private static final Logger LOG =
        Logger.getLogger(SDAClientIdentifier.class.getName());

    /**
     * The tool id.
     */
    private String appId = null;
    
    /**
     * The icon.
     */
    private Image appIcon = null;
    
    /**
     * The image.
     */
    private Icon appImage = null;
    
    /**
     * The tool name.
     */
    private String appName = null;
    
    /**
     * The tool version.
     */
    private String appVersion = null;
    
    /** 
     * The product id; 0 for N/A; client should use -1.
     */
    private int productId = 0;

    /** 
     * Constructor for the client tool. 
     */
    public SDAClientIdentifier(String appId, String appName, String appVersion, 
            int productId, Icon appImage, Image appIcon) {
        // Values are stored as given and none is checked, so any of them may be null. The getters
        // then return null. Per the field comment, a productId of 0 means not applicable, and
        // clients pass -1 when it is unknown.
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.productId = productId;
        this.appImage = appImage;
        this.appIcon = appIcon;
    }
    
    /**
     * Gets the tool's id.
     * @return the tool's id
     */
    public String getAppId() {
        return appId;
    }
    
    /**
     * Gets the tool's icon (if any).
     * @return the tool's icon
     */
    public Image getAppIcon() {
        return appIcon;
    }
    
    /**
     * Gets the tool's image (if any).
     * @return the tool's image
     */
    public Icon getAppImage() {
        return appImage;
    }
    
    /**
     * Gets the tool's name.
     * @return the tool's name
     */
    public String getAppName() {
        return appName;
    }
    
    /**
     * Gets the tool's version.
     * @return the tool's version
     */
    public String getAppVersion() {
        return appVersion;
    }
    
    /**
     * Gets the tool's product id.
     * @return the tool's product id
     */
    public int getProductId() {
        return productId;
    }
}
