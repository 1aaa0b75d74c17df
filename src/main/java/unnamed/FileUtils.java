/*
 * Holds an app report as nested value types, each made through a static builder() that returns the
 * matching Impl builder and finished with build(). The top-level object carries app and device
 * identity strings, a level, a storage location, and either a Session or a FilesPayload. Sessions
 * nest events, which nest application, execution, signal and log details. Changes go through the
 * with* methods: each calls toBuilder(), sets fields and returns the built result, so callers must
 * use the returned object. String and byte forms of identifiers and attachment contents are
 * converted with one shared UTF-8 charset.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Root report type; concrete instances come only from FileUtilsImpl through builder(), and every
 * with* method below derives its result from toBuilder().
 */
public abstract class FileUtils {

    /**
     * All four string/byte conversions in this file use this one charset (through getCharset), so
     * bytes written by one side decode the same on the other.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Returns the same UTF-8 constant on every call; conversions go through here rather than
     * reading the field.
     */
    public static Charset getCharset() {
        return CHARSET;
    }

    /**
     * Storage and display figures for the device, plus the libraries found there; the root report
     * and UiInfo each keep one.
     */
    public abstract static class StorageLocation {
        /**
         * Name, path and version of one library, listed by StorageLocation.getLibraries.
         */
        public abstract static class Library {
            public abstract String getName();

            public abstract String getPath();
            public abstract String getVersion();

            /**
             * Each call returns a fresh LibraryImpl builder; the setters return the builder so
             * calls chain, ending in build().
             */
            public static Builder builder() {
                return new LibraryImpl.Builder();
            }

            public abstract static class Builder {
                public abstract Builder setName(String name);

                public abstract Builder setPath(String path);

                public abstract Builder setVersion(String version);

                public abstract Library build();
            }
        }

        public abstract int getCpuCount();

        public abstract int getDensity();

        public abstract long getFreeSpace();

        public abstract long getTotalSize();

        public abstract String getLocale();

        public abstract List<Library> getLibraries();

        public abstract String getPath();

        public abstract int getOrientation();

        public abstract long getUsedSpace();

        /**
         * A new StorageLocationImpl builder per call; callers set the fields and call build().
         */
        public static Builder builder() {
            return new StorageLocationImpl.Builder();
        }

        public abstract static class Builder {
            public abstract Builder setCpuCount(int cpuCount);

            public abstract Builder setDensity(int density);

            public abstract Builder setFreeSpace(long freeSpace);

            public abstract Builder setTotalSize(long totalSize);

            public abstract Builder setLocale(String locale);

            public abstract Builder setLibraries(List<Library> libraries);

            public abstract Builder setPath(String path);

            public abstract Builder setOrientation(int orientation);

            public abstract Builder setUsedSpace(long usedSpace);

            public abstract StorageLocation build();
        }
    }

    /**
     * Identifier/name pair; EventApplication holds two separate lists of these, users and
     * secondary users.
     */
    public abstract static class User2 {
        public abstract String getIdentifier();
        public abstract String getName();

        public static Builder builder() {
            return new User2Impl.Builder();
        }

        public abstract static class Builder {
            public abstract Builder setIdentifier(String identifier);

            public abstract Builder setName(String name);

            public abstract User2 build();
        }
    }

    /**
     * One recorded session: events, timing, device descriptions, start and end times, crash flag
     * and an optional metadata value.
     */
    public abstract static class Session {

        /**
         * One event inside a session, with a timestamp and name plus application, execution,
         * signal and log parts, each a separate nested type built on its own.
         */
        public abstract static class Event2 {

            /**
             * Application state when the event happened; it keeps both a list of Background
             * entries and a single Background, which are set independently.
             */
            public abstract static class EventApplication {

                /**
                 * Process description (pid, priority, running flag, process name) used in
                 * EventApplication's backgrounds.
                 */
                public abstract static class Background {
                    public abstract int getPid();
                    public abstract int getPriority();
                    public abstract boolean isRunning();
                    public abstract String getProcessName();

                    public static Builder builder() {
                        return new BackgroundImpl.Builder();
                    }

                    public abstract static class Builder {
                        public abstract Builder setPid(int pid);

                        public abstract Builder setPriority(int priority);

                        public abstract Builder setRunning(boolean running);

                        public abstract Builder setProcessName(String processName);

                        public abstract Background build();
                    }
                }

                /**
                 * UI details of the application: a link, a section, groups of items, attachments
                 * and a storage location.
                 */
                public abstract static class UiInfo {

                    /**
                     * Attachment content is kept as a String; the byte accessors convert through
                     * the shared UTF-8 charset.
                     */
                    public static abstract class Attachment {

                        public static Builder builder() {
                            return new AttachmentImpl.Builder();
                        }

                        public abstract String getContent();

                        public abstract String getMimeType();

                        /**
                         * A null content gives null instead of an exception; otherwise the string
                         * is UTF-8 encoded, so a content of "é" yields two bytes.
                         */
                        public byte[] getContentBytes() {
                            String sContent = getContent();

                            return sContent != null
                                    ? sContent.getBytes(FileUtils.getCharset())
                                    : null;
                        }

                        public abstract long getOffset();

                        public abstract long getSize();

                        public static abstract class Builder {

                            public abstract Builder setContent(String content);

                            /**
                             * Decodes the bytes as UTF-8 and stores the resulting string; a null
                             * array makes the String constructor throw NullPointerException, and
                             * malformed sequences become replacement characters, so such bytes do
                             * not round-trip through getContentBytes.
                             */
                            public Builder setContentBytes(byte[] content) {
                                return setContent(new String(content, FileUtils.getCharset()));
                            }

                            public abstract Builder setMimeType(String mimeType);

                            public abstract Builder setOffset(long offset);

                            public abstract Builder setSize(long size);

                            public abstract Attachment build();
                        }
                    }

                    public abstract Link getLink();

                    public abstract Section getSection();

                    public abstract List<Session.Event2.EventApplication.UiInfo.Group> getGroups();

                    public abstract List<Session.Event2.EventApplication.UiInfo.Attachment> getAttachments();

                    public abstract StorageLocation getStorageLocation();

                    /**
                     * Fresh UiInfoImpl builder; the five parts are set through separate setters
                     * before build().
                     */
                    public static Builder builder() {
                        return new UiInfoImpl.Builder();
                    }

                    public abstract static class Builder {
                        public abstract Builder setStorageLocation(StorageLocation device);

                        public abstract Builder setGroups(List<Group> groups);

                        public abstract Builder setSection(Section section);

                        public abstract Builder setAttachments(List<Attachment> attachments);

                        public abstract Builder setLink(Link link);

                        public abstract UiInfo build();
                    }

                    /**
                     * Named, indexed group holding a list of Items.
                     */
                    public abstract static class Group {
                        /**
                         * Titled text entry with a type and start/end times; Section reuses this
                         * same type for its items.
                         */
                        public abstract static class Item {
                            public abstract String getTitle();

                            public abstract long getEndTime();

                            public abstract int getType();

                            public abstract long getStartTime();

                            public abstract String getText();

                            /**
                             * Fresh GroupItemImpl builder; build() returns the Item.
                             */
                            public static Builder builder() {
                                return new GroupItemImpl.Builder();
                            }

                            public abstract static class Builder {
                                public abstract Builder setTitle(String title);

                                public abstract Builder setEndTime(long endTime);

                                public abstract Builder setType(int type);

                                public abstract Builder setStartTime(long startTime);

                                public abstract Builder setText(String text);

                                public abstract Session.Event2.EventApplication.UiInfo.Group.Item build();
                            }
                        }

                        public abstract String getName();

                        public abstract List<Item> getItems();

                        public abstract int getIndex();

                        public static Builder builder() {
                            return new GroupImpl.Builder();
                        }

                        public abstract static class Builder {
                            public abstract Builder setName(String name);

                            public abstract Builder setIndex(int index);

                            public abstract Builder setItems(List<Item> items);

                            public abstract Group build();
                        }
                    }

                    /**
                     * Title, URL and length of a link shown in the UI info.
                     */
                    public abstract static class Link {
                        public abstract long getLength();

                        public abstract String getUrl();

                        public abstract String getTitle();

                        public static Builder builder() {
                            return new LinkImpl.Builder();
                        }

                        public abstract static class Builder {
                            public abstract Builder setUrl(String link);

                            public abstract Builder setTitle(String title);

                            public abstract Builder setLength(long length);

                            public abstract Link build();
                        }
                    }

                    /**
                     * Section node that can point to a parent Section, forming a chain; the depth
                     * is a separate builder value, not worked out from that chain here.
                     */
                    public abstract static class Section {
                        public abstract String getLabel();

                        public abstract String getKind();

                        public abstract List<Group.Item> getItems();

                        public abstract Section getParent();

                        public abstract int getDepth();

                        public static Builder builder() {
                            return new SectionImpl.Builder();
                        }

                        public abstract static class Builder {
                            public abstract Builder setLabel(String label);

                            public abstract Builder setKind(String kind);

                            public abstract Builder setItems(List<Group.Item> items);

                            public abstract Builder setParent(Section section);

                            public abstract Builder setDepth(int depth);

                            public abstract Section build();
                        }
                    }
                }

                /**
                 * Both the list and the single Background below are separate fields; setting one
                 * does not change the other.
                 */
                public abstract List<EventApplication.Background> getBackgrounds();

                public abstract EventApplication.Background getBackground();

                /**
                 * Boxed Boolean, so it can be null as well as true or false.
                 */
                public abstract Boolean getInBackground();

                public abstract int getStatus();

                public abstract UiInfo getUiInfo();

                public abstract List<User2> getSecondaryUsers();

                public abstract List<User2> getUsers();

                public static Builder builder() {
                    return new EventApplicationImpl.Builder();
                }

                /**
                 * Returns a Builder for deriving a changed copy of this application state; set
                 * fields on it and call build().
                 */
                public abstract Builder toBuilder();

                public abstract static class Builder {
                    public abstract Builder setBackgrounds(List<Background> backgrounds);

                    public abstract Builder setBackground(Background background);

                    public abstract Builder setInBackground(Boolean inBackground);

                    public abstract Builder setStatus(int status);

                    public abstract Builder setUiInfo(UiInfo uiInfo);

                    public abstract Builder setSecondaryUsers(List<User2> users);

                    public abstract Builder setUsers(List<User2> users);

                    public abstract EventApplication build();
                }
            }

            /**
             * Runtime figures for an event: duration, foreground flag, process and thread counts,
             * memory used and CPU usage.
             */
            public abstract static class Execution {
                public abstract long getDuration();

                public abstract boolean isForeground();

                public abstract int getProcessCount();

                public abstract int getThreadCount();

                public abstract long getMemoryUsed();

                /**
                 * Boxed Double, so the CPU usage can be null.
                 */
                public abstract Double getCpuUsage();

                /**
                 * Unlike the other types here, the builder class is named ExecutionBuilder; this
                 * returns a fresh ExecutionImpl builder.
                 */
                public static ExecutionBuilder builder() {
                    return new ExecutionImpl.Builder();
                }

                public abstract static class ExecutionBuilder {
                    public abstract ExecutionBuilder setDuration(long duration);

                    public abstract ExecutionBuilder setForeground(boolean foreground);

                    public abstract ExecutionBuilder setProcessCount(int processCount);

                    public abstract ExecutionBuilder setThreadCount(int threadCount);

                    public abstract ExecutionBuilder setMemoryUsed(long memoryUsed);

                    public abstract ExecutionBuilder setCpuUsage(Double cpuUsage);

                    public abstract Execution build();
                }
            }

            /**
             * Carries only a name.
             */
            public abstract static class Signal {
                public abstract String getName();

                public static Builder builder() {
                    return new SignalImpl.Builder();
                }

                public abstract static class Builder {
                    public abstract Builder setName(String name);
                    public abstract Signal build();
                }
            }

            /**
             * One log line: message, source, a single Key and a timestamp.
             */
            public abstract static class Log2 {
                /**
                 * Name/value pair attached to a Log2 entry.
                 */
                public abstract static class Key {
                    public abstract String getName();

                    public abstract String getValue();

                    public static Builder builder() {
                        return new LogKeyImpl.Builder();
                    }

                    public abstract static class Builder {
                        public abstract Builder setName(String name);

                        public abstract Builder setValue(String value);

                        public abstract Key build();
                    }
                }

                public abstract String getMessage();

                public abstract String getSource();

                public abstract Key getKey();

                public abstract long getTimestamp();

                public static Builder builder() {
                    return new Log2Impl.Builder();
                }

                public abstract static class Builder {
                    public abstract Builder setMessage(String message);

                    public abstract Builder setSource(String  source);

                    public abstract Builder setKey(Key key);

                    public abstract Builder setTimestamp(long timestamp);

                    public abstract Log2 build();
                }
            }

            /**
             * Wraps the list of Log2 entries attached to an event.
             */
            public abstract static class Logs {
                public abstract List<Log2> getEntries();

                public static Builder builder() {
                    return new LogsImpl.Builder();
                }

                public abstract static class Builder {
                    public abstract Builder setEntries(List<Log2> logEntries);

                    public abstract Logs build();
                }
            }


            public abstract EventApplication getApplication();

            public abstract Execution getExecution();

            public abstract Signal getSignal();

            public abstract Logs getLogs();

            public abstract String getName();

            public abstract long getTimestamp();

            public static Builder builder() {
                return new Event2Impl.Builder();
            }

            /**
             * Returns a Builder for deriving a changed copy of this event.
             */
            public abstract Builder toBuilder();

            public abstract static class Builder {
                public abstract Builder setTimestamp(long timestamp);

                public abstract Builder setName(String name);

                public abstract Builder setApplication(EventApplication app);

                public abstract Builder setExecution(Execution execution);

                public abstract Builder setSignal(Signal signal);

                public abstract Builder setLogs(Logs logs);

                public abstract Event2 build();
            }
        }

        /**
         * Numeric and string figures about the device: model type, cores, emulator flag, memory
         * and disk totals, battery level, locale, timezone, language.
         */
        public abstract static class Device2 {
            public abstract int getModelType();

            public abstract int getCoreCount();

            public abstract boolean isEmulator();

            public abstract long getMemoryTotal();

            public abstract long getDiskTotal();

            public abstract String getLocale();

            public abstract int getBatteryLevel();

            public abstract String getTimezone();

            public abstract String getLanguage();

            public static Builder builder() {
                return new Device2Impl.Builder();
            }

            public abstract static class Builder {
                public abstract Builder setModelType(int modelType);

                public abstract Builder setCoreCount(int coreCount);

                public abstract Builder setEmulator(boolean isEmulator);

                public abstract Builder setMemoryTotal(long RAMCapacityTotal);

                public abstract Builder setDiskTotal(long diskTotal);

                public abstract Builder setBatteryLevel(int batteryRemain);

                public abstract Builder setLocale(String locale);

                public abstract Builder setTimezone(String timezone);

                public abstract Builder setLanguage(String language);

                public abstract Device2 build();
            }
        }

        /**
         * Kind, name, count and enabled flag attached to a session.
         */
        public abstract static class Timing {
            public abstract String getKind();

            public abstract String getName();

            public abstract int getCount();

            public abstract boolean isEnabled();

            public static Builder builder() {
                return new TimingImpl.Builder();
            }

            public abstract static class Builder {
                public abstract Builder setKind(String kind);

                public abstract Builder setName(String name);

                public abstract Builder setEnabled(boolean isEnabled);

                public abstract Builder setCount(int count);

                public abstract Timing build();
            }
        }

        /**
         * Descriptive strings for the device plus an Architecture holding a name.
         */
        public abstract static class Device {

            public abstract static class Architecture {
                public abstract String getName();
            }

            public abstract String getModel();
            public abstract String getDeviceName();
            public abstract String getProductName();
            public abstract String getManufacturer();
            public abstract String getBrand();
            public abstract String getOsName();
            public abstract Architecture getArchitecture();

            public static Builder builder() {
                return new DeviceImpl.Builder();
            }

            public abstract static class Builder {
                public abstract Builder setModel(String model);

                public abstract Builder setDeviceName(String deviceName);

                public abstract Builder setProductName(String productName);

                public abstract Builder setManufacturer(String manufacturer);

                public abstract Builder setBrand(String brand);

                public abstract Builder setOsName(String osName);

                public abstract Device build();
            }
        }

        /**
         * Single string value; withEndInfo stores its location argument here.
         */
        public abstract static class Metadata {
            public abstract String getValue();

            public static Builder builder() {
                return new MetadataImpl.Builder();
            }

            public abstract static class Builder {
                public abstract Builder setValue(String value);
                public abstract Metadata build();
            }
        }

        /**
         * The session's event list; withEvents swaps the whole list rather than appending.
         */
        public abstract List<Session.Event2> getEvents();

        public abstract int getType();

        public abstract Timing getTiming();

        public abstract String getIdentifier();

        /**
         * Encodes the identifier with UTF-8; the identifier must be non-null, as calling getBytes
         * on null throws NullPointerException.
         */
        public byte[] getIdentifierBytes() {
            return getIdentifier().getBytes(getCharset());
        }

        public abstract boolean isCrashed();

        public abstract String getGenerator();

        /**
         * Boxed Long, so the end time can be null; withEndInfo and setEndedAt supply it.
         */
        public abstract Long getEndedAt();

        public abstract long getStartedAt();

        public abstract Device2 getDeviceInfo();

        public abstract Device getDevice();

        public abstract String getSessionId();

        public abstract Metadata getMetadata();

        /**
         * Presets the crash flag to false, so a session built without calling setCrashed reads as
         * not crashed.
         */
        public static Builder builder() {
            return new SessionImpl.Builder()
                    .setCrashed(false);
        }

        public abstract Builder toBuilder();

        /**
         * Copy of this session with only the session id replaced; FileUtils.withName uses it to
         * keep the session id equal to the report name.
         */
        public Session withSessionId(String sessionId) {
            return toBuilder()
                    .setSessionId(sessionId)
                    .build();
        }

        public Session withEvents(List<Event2> events) {
            return toBuilder()
                    .setEvents(events)
                    .build();
        }

        /**
         * Sets the end time (autoboxed to Long) and crash flag on a copy; the metadata is replaced
         * only when location is non-null, so withEndInfo(5000L, true, null) keeps whatever
         * metadata the session already had.
         */
        public Session withEndInfo(long endedAt, boolean crashed, String location) {
            Builder result = toBuilder();

            result.setEndedAt(endedAt);
            result.setCrashed(crashed);

            if (location != null) {
                Metadata metadata = Metadata.builder()
                        .setValue(location)
                        .build();

                result.setMetadata(metadata);
            }

            return result.build();
        }

        public abstract static class Builder {
            public abstract Builder setSessionId(String sessionId);

            public abstract Builder setEvents(List<Session.Event2> events);

            public abstract Builder setIdentifier(String identifier);

            /**
             * Decodes the bytes as UTF-8 and stores the string; a null array throws
             * NullPointerException and malformed bytes become replacement characters.
             */
            public Builder setIdentifierBytes(byte[] identifierBytes) {
                return setIdentifier(new String(identifierBytes, getCharset()));
            }

            public abstract Builder setDeviceInfo(Device2 device);

            public abstract Builder setCrashed(boolean crashed);

            public abstract Builder setStartedAt(long startedAt);

            public abstract Builder setEndedAt(Long endedAt);

            public abstract Builder setGenerator(String generator);

            public abstract Builder setType(int type);

            public abstract Builder setTiming(Timing timing);

            public abstract Builder setDevice(Device device);

            public abstract Builder setMetadata(Metadata metadata);

            public abstract Session build();
        }
    }

    /**
     * Type string plus a list of files, each a filename with raw bytes; file content is stored as
     * bytes and not passed through the charset.
     */
    public abstract static class FilesPayload {
        public static abstract class File2 {
            public abstract String getFilename();

            public abstract byte[] getContent();

            public static File2.Builder builder() {
                return new File2Impl.Builder();
            }

            public static abstract class Builder {
                public abstract Builder setFilename(String filename);

                public abstract Builder setContent(byte[] content);

                public abstract File2 build();
            }
        }

        public abstract String getType();

        public abstract List<File2> getFiles();

        public static Builder builder() {
            return new FilesPayloadImpl.Builder();
        }

        public static abstract class Builder {
            public abstract Builder setType(String type);

            public abstract Builder setFiles(List<File2> files);

            public abstract FilesPayload build();
        }
    }

    /**
     * Set by withPayload, which also drops the session, so a report built that way carries the
     * payload without a session.
     */
    public abstract FilesPayload getPayload();

    public abstract int getLevel();

    public abstract String getPackageName();

    public abstract String getName();

    public abstract String getAppId();

    public abstract String getDeviceId();

    public abstract String getVersionName();

    public abstract String getSdkVersion();

    public abstract String getTag();

    public abstract StorageLocation getStorageLocation();

    public abstract Session getSession();

    /**
     * Fresh FileUtilsImpl builder; the root report is assembled from here or derived with
     * toBuilder().
     */
    public static Builder builder() {
        return new FileUtilsImpl.Builder();
    }

    public abstract Builder toBuilder();

    /**
     * A null location returns this same instance unchanged, so this method cannot clear an
     * existing storage location.
     */
    public FileUtils withStorageLocation(StorageLocation storageLocation) {
        if(storageLocation == null){
            return this;
        }
        return toBuilder()
                .setStorageLocation(storageLocation)
                .build();
    }

    /**
     * Sets the report name and, when a session exists, the session id to the same value;
     * withName("abc") gives name "abc" and session id "abc". Without a session only the name
     * changes.
     */
    public FileUtils withName(String name) {
        Builder result = toBuilder()
                .setName(name);

        if (getSession() != null) {
            result.setSession(getSession()
                    .withSessionId(name));
        }

        return result.build();
    }

    /**
     * Requires a session: without one it throws IllegalStateException. Otherwise the session's
     * whole event list is replaced in the copy.
     */
    public FileUtils withEvents(List<Session.Event2> events) {
        if (getSession() == null) {
            throw new IllegalStateException("Reports without sessions cannot have events added to them.");
        }

        return toBuilder()
                .setSession(getSession()
                        .withEvents(events))
                .build();
    }

    /**
     * Copy with only the tag replaced.
     */
    public FileUtils withTag(String tag) {
        return toBuilder()
                .setTag(tag)
                .build();
    }

    public abstract static class Builder {
        public abstract Builder setName(String name);

        public abstract Builder setDeviceId(String id);

        public abstract Builder setSdkVersion(String sdkVersion);

        public abstract Builder setAppId(String appId);

        public abstract Builder setVersionName(String versionName);

        public abstract Builder setPackageName(String packageName);

        public abstract Builder setPayload(FilesPayload payload);

        public abstract Builder setLevel(int level);

        public abstract Builder setSession(Session session);

        public abstract Builder setTag(String tag);

        public abstract Builder setStorageLocation(StorageLocation location);

        public abstract FileUtils build();
    }


    /**
     * Clears the session while setting the payload; after this, withEvents throws, and withName
     * and withSessionInfo leave the session absent.
     */
    public FileUtils withPayload(FilesPayload filesPayload) {
        return toBuilder()
                .setSession(null)
                .setPayload(filesPayload)
                .build();

    }

    /**
     * With no session the copy comes back unchanged instead of failing, unlike withEvents; the
     * second argument becomes the session's crash flag through withEndInfo.
     */
    public FileUtils withSessionInfo(long endedAt, boolean immitationCrash, String location) {
        Builder result = toBuilder();

        if (getSession() != null) {
            result.setSession(getSession()
                    .withEndInfo(endedAt, immitationCrash, location));
        }

        return result.build();
    }
}
