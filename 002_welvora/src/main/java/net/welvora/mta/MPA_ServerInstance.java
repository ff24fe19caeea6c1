/*
 * Runs antivirus scanning and delivery for one received message, whose several recipients share
 * one temporary copy. kickInstance stores the message in mpa and notifies the instance. service
 * counts the message's recipients in a static per-user table and calls processMails, which runs
 * avscan and then writes the temp copy to each recipient through a filter chain.
 * servicePostProcess subtracts the same counts again, so each service call has to be matched by
 * one servicePostProcess for the same mpa. The static getters let other code read a user's mails
 * still in progress.
 */
package net.welvora.mta;

import de.norvania.util.TimeFactory;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import net.welvora.event.KickForwarder;
import net.welvora.event.MTAEventQueue;
import net.welvora.io.LineReader;
import net.welvora.io.LineWriter;
import net.welvora.mailfilters.BayesianFilter;
import net.welvora.mailfilters.HeaderPreprocess;
import net.welvora.mailfilters.IPTracer;
import net.welvora.mailfilters.MailFilter;
import net.welvora.mailfilters.MailFilterChain;
import net.welvora.mailfilters.avscan.AVScan;
import net.welvora.mailfilters.avscan.AVScanResult;
import net.welvora.storage.MailHeaderRecord;
import net.welvora.util.MPA_Message;

/**
 * Check for viruses, and toss mail
 */
public class MPA_ServerInstance extends ServerInstance
   {
      /**
       * Number of instances currently inside service; it changes only while holding the
       * hshMPA_UserInfo lock, since volatile alone does not make ++ and -- atomic.
       */
      private static volatile int intInstances = 0;
      /**
       * Message set by kickInstance; avscan may replace its strUID_Temp with the marked copy.
       */
      private MPA_Message mpa = null;

      /**
       * Per-user counters of mails currently being tossed, shared across all threads
       */
      class MPA_UserInfo
         {
            public long lngMailSize = 0L;
            public int intMails = 0;
         }

      /**
       * Keyed by recipient as returned by getMailTo; each instance adds its recipients on entry
       * and removes them when done, so entries from concurrent instances add up.
       */
      private static Hashtable hshMPA_UserInfo = new Hashtable();


      public MPA_ServerInstance(String strInstanceID, ServerContainerConfig scc)
         {
            super(strInstanceID, scc);
            init();
            kickThread();
         }


      /**
       * Does a AV scan of the mail specified in mpa
       * 
       * @return true if the mail should be processed by filter chain, false if the infected mail
       *         has been quarantined or is to be deleted
       */
      private boolean avscan()
         {
            // Scanning is requested per message; an unscanned message goes straight to the filter
            // chain.
            if(!mpa.blnAVScan)
                  return true;

            scc.logContext.write("# AV Check ");
            AVScan av = new AVScan(scc.logContext);
            LineReader lr = null;
            Vector vec = null;
            try
               {
                  lr = smManager.tempRead(mpa.strUID_Temp);
                  vec = av.process(lr);
                  scc.logContext.write(new StringBuffer("D AV check found ").append(vec.size()).append(" files").toString());
               }
             catch(Throwable t)
               {
                  scc.logContext.write("? Error during read/scan", t);
                  // A scan that fails is treated as clean, so the mail is still delivered.
                  return true;
               }
             finally
               {
                  net.welvora.util.Helper.close(lr);
               }
            // With no scanned files found, nothing is rewritten.
            if(vec.size() == 0)
                  return true;

            // ---- Copy the mail into a new temp-store, and add a header field ----
            String strBuffer;
            String strUID_Old = mpa.strUID_Temp;
            String strUID_New = TimeFactory.createUID();
            boolean blnInHeader = true;
            boolean blnSubjectFound = false;
            strBuffer = null;
            lr = null;
            LineWriter lw = null;
            // Built up to "[marker infection infection]" from each infected result, e.g. marker M
            // and infections A and B give "[M A B]".
            String strInfectedSubject = new StringBuffer("[").append(av.getMarker()).toString();

            {
               AVScanResult avr;
               for(int i = 0;i < vec.size();i++)
                  {
                     avr = (AVScanResult)vec.elementAt(i);
                     if(avr.blnInfected)
                           strInfectedSubject = new StringBuffer(strInfectedSubject).append(" ").append(avr.strInfection).toString();
                  }
               
               strInfectedSubject = new StringBuffer(strInfectedSubject).append("]").toString();

               try
                  {
                     // The mail is copied line by line under a new UID, adding the AV fields at
                     // the end of the header.
                     lr = smManager.tempRead(strUID_Old);
                     lw = smManager.tempWrite(strUID_New);
                     while((strBuffer = lr.readln()) != null)
                        {
                           // terminate header
                           if(strBuffer.length() == 0 && blnInHeader)
			      { 
				 /*
			          * If we did not find a subject: header
                                  *  then add a new one
                                  */
				if(!blnSubjectFound)
				if(av.hasInfection())
                                  lw.println(new StringBuffer("Subject: ").
                                             append(strInfectedSubject).toString());

				// The first empty line ends the header; the scanner field and one status field per
				// scanned file, infected or not, are written before it, and the empty line itself
				// follows. A mail with no empty line gets none of these fields.
				blnInHeader = false;
				lw.println(new StringBuffer("X-WelvoRa-AV-Scanner: ").
                                           append(av.getInfo()).toString());

                                for(int i = 0;i < vec.size();i++)
                                   {
                                      avr = (AVScanResult)vec.elementAt(i);
                                      lw.println(new StringBuffer("X-WelvoRa-AV-Status: ").
                                                 append(avr.strFile_Attachment).
                                                 append(", ").append(avr.strInfection).toString());
                                   }
                              }
                           // When av.hasInfection() is true, every Subject line in the header,
                           // matched case-insensitively, gets the prefix, e.g. "Subject: Hi"
                           // becomes "Subject: [M A] Hi".
                           if(blnInHeader && av.hasInfection() && strBuffer.toLowerCase().startsWith("subject:"))
                              {
                                 // Skips the eight characters of "subject:" and trims what
                                 // remains.
                                 strBuffer = strBuffer.substring("subject".length() + 1).trim();
                                 strBuffer = new StringBuffer("Subject: ").
                                             append(strInfectedSubject).append(" ").append(strBuffer).toString();
                                 blnSubjectFound = true;
                              }
                           lw.println(strBuffer);
                        }
                     lw.flush();
                  }
                catch(IOException e)
                  {
                     scc.logContext.write("? Error during copy mail", e);
                     net.welvora.util.Helper.close(lr);
                     net.welvora.util.Helper.close(lw);
                     // On a failed copy the partial new copy is discarded and mpa keeps the
                     // original temp file, so the mail is delivered unmarked.
                     smManager.tempDelete(strUID_New);
                     return true;
                  }
               net.welvora.util.Helper.close(lr);
               net.welvora.util.Helper.close(lw);
               // The old copy is deleted only after the new one is fully written; from here on
               // processMails reads and deletes the new UID.
               smManager.tempDelete(strUID_Old);
               mpa.strUID_Temp = strUID_New;
               // Unless configured to stop after AV, even infected mail continues through the
               // filter chain, marked but otherwise delivered.
               if(!scc.cnf.blnMPA_StopFilterAfterAV)
                     return true;
               if(!av.hasInfection())
                     return true;

               // ---- Infected mail: skip the filter chain ----------------
               String strQuarantine = av.getQuarantine();
               if(strQuarantine.length() == 0)
                  {
                     scc.logContext.write("# Deleting infected mail because of empty quarantaine account");
                     // Returning false makes processMails skip every recipient and delete the temp
                     // file, so the mail is dropped.
                     return false;
                  }
               // The quarantine account must be a local user; any other name also drops the mail.
               if(smManager.userRead(strQuarantine) == null)
                  {
                     scc.logContext.write("# Quarantaine account not local, deleting infected mail");
                     return false;
                  }

               scc.logContext.write("# Tossing quarantine");
               // The quarantine copy takes its size from the first recipient's header record.
               MPA_Infoblock mpi = (MPA_Infoblock)mpa.vecMPI.elementAt(0);
               MailHeaderRecord mhr = new MailHeaderRecord();
               // The copy is marked as internal, non-relay mail with an empty sender, addressed
               // only to the quarantine account.
               mhr.setMailFrom("");
               mhr.setMailTo(strQuarantine);
               mhr.setExternalMail(false);
               mhr.setIsRelayMail(false);
               mhr.setMailDeleted(false);
               mhr.setMailSize(mpi.mhr.getMailSize());
               mhr.setTimeReceived(TimeFactory.getTime());
               mhr.setTimeNextRetry(mhr.getTimeReceived());
               mhr.setUID(TimeFactory.createUID());

               MailFilterChain mfc = new MailFilterChain(mhr, scc.logContext, smManager, scc.cnf);
               // Only the header filter runs on the quarantine copy; IPTracer, the Bayesian filter
               // and configured filters are left out.
               mfc.registerFilter(new HeaderPreprocess(mpi));
               smManager.mailWriteFromTemp(mfc, mhr, mpa.strUID_Temp);
               smManager.commit();
               mfc.dispose();
               return false;
            }
         }


      public void dispose()
         {
            setThreadName();
            super.dispose();
            resetThreadName();
         }


      /**
       * Returns the number of messages in the post office for a given user
       */
      public static int getMailCountForUser(String strUser)
         {
            // Returns 0 for a user with no mails in progress; the lock is the same one service and
            // servicePostProcess hold while changing counts.
            synchronized(hshMPA_UserInfo)
               {
                  MPA_UserInfo mpu = (MPA_UserInfo)hshMPA_UserInfo.get(strUser);
                  if(mpu != null)
                     return mpu.intMails;
                  return 0;
               }
         }


      /**
       * Returns the size of all messages in the post office for a given user
       */
      public static long getMailSizeForUser(String strUser)
         {
            synchronized(hshMPA_UserInfo)
               {
                  MPA_UserInfo mpu = (MPA_UserInfo)hshMPA_UserInfo.get(strUser);
                  if(mpu != null)
                     return mpu.lngMailSize;
                  return 0;
               }
         }


      private void init()
         {
         }


      /**
       * Kicks this thread to process a received set of mails
       */
      public boolean kickInstance(Object objKick)
         {
            // Replaces any earlier message reference and always reports success.
            mpa = (MPA_Message)objKick;
            loNotify.lo_notify();
            return true;
         }


      private void processMails()
         {
            MPA_Infoblock mpi;
            MailFilter mf;
            // avscan runs first and may swap mpa.strUID_Temp, so tossing reads the temp UID only
            // after it returns; a false result skips the loop entirely.
            boolean blnHadExternalMail = false;

            /*
             * tossing of mails
             */
            if(avscan())
               for(int i = 0;i < mpa.vecMPI.size();i++)
                  {
                     mpi = (MPA_Infoblock)mpa.vecMPI.elementAt(i);
                     scc.logContext.write(new StringBuffer("# Tossing ").append(mpi.mhr.toString()).toString());
                     // Each recipient gets its own chain over the same temp file, with the
                     // built-in filters first and then the configured ones in array order.
                     MailFilterChain mfc = new MailFilterChain(mpi.mhr, scc.logContext, smManager, scc.cnf);
                     mfc.registerFilter(new HeaderPreprocess(mpi));
                     mfc.registerFilter(new IPTracer(mpi));
                     mfc.registerFilter(new BayesianFilter());
                     for(int c = 0;c < scc.cnf.strFilters.length;c++)
                        {
                           String strClass = scc.cnf.strFilters[c];
                           if(strClass.length() == 0)
                                 continue;
                           try
                              {
                                 // Configured filter classes are instantiated by reflection once
                                 // per recipient, so each chain gets fresh instances; blank names
                                 // are skipped, and a class that fails to load is logged and left
                                 // out while delivery goes on.
                                 mf = (MailFilter)Class.forName(strClass).newInstance();
                                 mfc.registerFilter(mf);
                                 scc.logContext.write(new StringBuffer("D Loaded mail filter class '").append(strClass).append("'").toString());
                              }
                            catch(Throwable t)
                              {
                                 scc.logContext.write(new StringBuffer("? Cannot load filter class '").append(strClass).append("'").toString(), t);
                              }
                        }
                     smManager.mailWriteFromTemp(mfc, mpi.mhr, mpa.strUID_Temp);
                     // Each recipient's delivery is committed before the next recipient is
                     // processed.
                     smManager.commit();
                     mfc.dispose();
                     // A single KickForwarder is posted after the loop if any recipient's mail was
                     // external, rather than one per mail.
                     blnHadExternalMail |= mpi.mhr.getExternalMail();
                     scc.logContext.write(new StringBuffer("D Done tossing ").append(mpi.mhr.toString()).toString());
                  }

            scc.logContext.write(new StringBuffer("D Delete Tempfile ").append(mpa.strUID_Temp).toString());
            // The shared temp copy is deleted only after every recipient has been written.
            smManager.tempDelete(mpa.strUID_Temp);
            if(blnHadExternalMail)
                  MTAEventQueue.postEvent(new KickForwarder());
         }


      protected void service() throws IOException
         {
            synchronized(hshMPA_UserInfo)
               {
                  // Example: with two instances already in service, a third makes intInstances 3
                  // and raises intMPA_peak to 3 if it was lower.
                  intInstances++;
                  scc.cnf.statrec.intMPA_peak = Math.max(scc.cnf.statrec.intMPA_peak, intInstances);
               }

            /*
              * Collect information about new mails
              */
            try
               {
                  synchronized(hshMPA_UserInfo)
                     {
                        MPA_Infoblock mpi;
                        MPA_UserInfo mui;
                        for(int i = 0;i < mpa.vecMPI.size();i++)
                           {
                              mpi = (MPA_Infoblock)mpa.vecMPI.elementAt(i);
                              // Example: two mails of 1000 and 500 bytes for one user give
                              // intMails 2 and lngMailSize 1500.
                              mui = (MPA_UserInfo)hshMPA_UserInfo.get(mpi.mhr.getMailTo());
                              if(mui == null)
                                 {
                                    mui = new MPA_UserInfo();
                                    hshMPA_UserInfo.put(mpi.mhr.getMailTo(), mui);
                                 }
                              mui.lngMailSize += mpi.mhr.getMailSize();
                              mui.intMails++;
                           }
                     }
               }
             catch(Throwable t)
               {
                  // A failure here only skips the counting; the mails are still processed.
                  scc.logContext.write("? Error collecting queue info ", t);
               }

            /*
              * Process mails
              */
            processMails();
            scc.logContext.write("D Mails tossed");
         }


      protected void servicePostProcess()
         {
            synchronized(hshMPA_UserInfo)
               {
                  // Decremented under the same lock used for incrementing, before the counts are
                  // removed.
                  intInstances--;
               }

            /*
              * Remove information about the processed mails
              */
            try
               {
                  synchronized(hshMPA_UserInfo)
                     {
                        MPA_Infoblock mpi;
                        MPA_UserInfo mui;
                        for(int i = 0;i < mpa.vecMPI.size();i++)
                           {
                              mpi = (MPA_Infoblock)mpa.vecMPI.elementAt(i);
                              mui = (MPA_UserInfo)hshMPA_UserInfo.get(mpi.mhr.getMailTo());
                              if(mui != null)
                                 {
                                    mui.lngMailSize -= mpi.mhr.getMailSize();
                                    mui.intMails--;
                                    // Continuing the example, finishing the 1000-byte mail leaves
                                    // 1 and 500; finishing the 500-byte one brings both to 0 and
                                    // removes the entry, so the getters return 0 again.
                                    if(mui.intMails <= 0 || mui.lngMailSize <= 0)
                                          hshMPA_UserInfo.remove(mpi.mhr.getMailTo());
                                 }
                           }
                     }
               }
             catch(Throwable t)
               {
                  scc.logContext.write("? Error removing queue info ", t);
               }
         }
   }
