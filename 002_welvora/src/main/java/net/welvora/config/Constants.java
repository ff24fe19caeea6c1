/*
 * Fixed values shared across the program: product identification, the text of its info header and
 * a placeholder header name, the configuration file name Configuration reads, and the mail line
 * end.
 */
package net.welvora.config;

/** 
 * Constants
 */
public interface Constants
{
   String VERSION = "2.30";
   
   long DATE = 32004;
   
   String PRODUCT_NAME  = "WelvoRa";
   
   String INFOSTRING    = "X-WelvoRa-Info: ";
   
   String HEADER_PLACEHOLDER = "X-PLACEHOLDER";
   
   String CONFIGFILE    = "welvora.ini";
   
   /**
    * Built when the interface is initialised, joining its lines with the platform's line.separator
    * rather than CRLF, so its line ends vary between systems.
    */
   String COPYRIGHT =
      new StringBuffer().append("(C) 1995-2002 John Example").append(System.getProperty("line.separator"))
                        .append("(C) 2003-2004 Example Systems GmbH").append(System.getProperty("line.separator"))
                        .append("Samplestreet 1, D-00000 Sampletown").append(System.getProperty("line.separator"))
                        .append("E-Mail: john.example@mail.example").toString();
   
   /**
    * Carriage return plus line feed, the line end that mail protocols such as SMTP require
    * regardless of platform.
    */
   String CRLF = "\r\n";
}
