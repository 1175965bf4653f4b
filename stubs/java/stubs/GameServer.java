/*
 * STAND-IN for the game server, which this project does not have. It keeps just enough to play
 * the client against: players from roster.txt, their lists, one room per client, and battles
 * against a computer unit (online) or two bosses (practice), with each shot's path computed under
 * gravity over the same map files the client draws. Messages are framed as the client's
 * game.Network frames them: a short length, a command byte and its fields.
 */
package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import game.Network;
import game.selnoVo.TerrainMap;

public final class GameServer {
    static final double GRAVITY = 0.25;
    static final int RADIUS = 30;
    public final List<String[]> roster = new ArrayList<>();
    final Map<Integer, Client> online = new ConcurrentHashMap<>();
    final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    /** What the server was told, a line each, as it also prints it. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** Milliseconds a projectile point takes on the client; tests may shorten it. */
    public int tickMillis = 50;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5050;
        ServerSocket socket = new ServerSocket(port);
        System.out.println("stand-in game server on port " + socket.getLocalPort());
        new GameServer().serve(socket);
    }

    public GameServer() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(GameServer.class.getResourceAsStream("/roster.txt"), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                roster.add(line.split("\\|", -1));
            }
        }
    }

    public void serve(ServerSocket socket) throws IOException {
        while (true) {
            Thread t = new Thread(new Client(socket.accept()));
            t.setDaemon(true);
            t.start();
        }
    }

    void say(String line) {
        System.out.println(line);
        log.add(line);
    }

    static final class Room {
        int map;
        final List<String> players = new ArrayList<>();
    }

    static final class Fighter {
        int type, x, y, hp, maxHp;
        boolean boss;
        String name;
    }

    private static boolean yes(String field) {
        return field.equals("yes");
    }

    final class Client implements Runnable {
        private final DataInputStream in;
        private final DataOutputStream out;
        String[] me;
        Room room;
        Battle battle;

        Client(Socket socket) throws IOException {
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        public void run() {
            try {
                while (true) {
                    byte[] frame = new byte[in.readUnsignedShort()];
                    in.readFully(frame);
                    handle(new DataInputStream(new ByteArrayInputStream(frame)));
                }
            } catch (IOException e) {
                if (me != null) {
                    online.remove(Integer.valueOf(me[0]));
                }
            }
        }

        /** Sends one message: a Byte command, then Byte, Short, Integer, Boolean and String fields. */
        synchronized void send(Object... fields) {
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                DataOutputStream m = new DataOutputStream(buffer);
                for (Object f : fields) {
                    if (f instanceof Byte) {
                        m.writeByte((Byte) f);
                    } else if (f instanceof Short) {
                        m.writeShort((Short) f);
                    } else if (f instanceof Integer) {
                        m.writeInt((Integer) f);
                    } else if (f instanceof Boolean) {
                        m.writeBoolean((Boolean) f);
                    } else {
                        m.writeUTF((String) f);
                    }
                }
                out.writeShort(buffer.size());
                buffer.writeTo(out);
                out.flush();
            } catch (IOException e) {
                say("client gone: " + e);
            }
        }

        void handle(DataInputStream m) throws IOException {
            byte command = m.readByte();
            if (command == Network.LOGIN) {
                synchronized (online) {
                    for (String[] p : roster) {
                        if (me == null && !online.containsKey(Integer.valueOf(p[0]))) {
                            me = p;
                            online.put(Integer.valueOf(p[0]), this);
                            break;
                        }
                    }
                }
                say("login: " + me[1]);
                send(Network.LOGIN, yes(me[10]));
            } else if (command == Network.LIST) {
                sendList(m.readByte());
            } else if (command == Network.ROOM) {
                room = roomOf(me);
                sendRoom();
            } else if (command == Network.MAP) {
                room.map = m.readByte();
                say("map chosen: " + room.map);
                sendRoom();
            } else if (command == Network.JOIN) {
                String[] friend = player(m.readInt());
                room = roomOf(friend);
                if (!room.players.contains(me[1])) {
                    room.players.add(me[1]);
                }
                say("join: " + me[1] + " joins " + friend[1]);
                sendRoom();
            } else if (command == Network.INVITE) {
                m.readBoolean();
                String[] invited = player(m.readInt());
                say("invite: " + me[1] + " invites " + invited[1]);
                Client other = online.get(Integer.valueOf(invited[0]));
                if (other != null) {
                    other.send(Network.MESSAGE, me[1] + " invites you to a game.");
                }
            } else if (command == Network.REQUEST) {
                byte type = m.readByte();
                say("request " + type + " from " + me[1]);
                send(Network.MESSAGE, type == 5 ? "We will ask the player to add a phone number." : "Request " + type + " received.");
            } else if (command == Network.START) {
                boolean practice = m.readBoolean();
                battle = new Battle(this, practice ? 0 : (room == null ? 0 : room.map), practice);
            } else if (battle != null) {
                battle.handle(command, m);
            }
        }

        private Room roomOf(String[] owner) {
            return rooms.computeIfAbsent(Integer.valueOf(owner[0]), k -> {
                Room r = new Room();
                r.players.add(owner[1]);
                return r;
            });
        }

        private void sendRoom() {
            List<Object> f = new ArrayList<>();
            f.add(Network.ROOM);
            f.add((byte) room.map);
            f.add((byte) room.players.size());
            f.addAll(room.players);
            send(f.toArray());
        }

        /** Mode 0: everyone by level; 1: online now; 2: friends with their online flag; 3: to invite. */
        private void sendList(int mode) {
            List<String[]> players = new ArrayList<>();
            for (String[] p : roster) {
                if (mode == 0 || p != me && (mode == 2 ? yes(p[9]) : isOnline(p))) {
                    players.add(p);
                }
            }
            if (mode == 0) {
                players.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
            }
            List<Object> f = new ArrayList<>();
            f.add(Network.LIST);
            f.add((byte) mode);
            f.add((short) players.size());
            for (String[] p : players) {
                f.add(Integer.valueOf(p[0]));
                f.add(p[1]);
                f.add(Byte.valueOf(p[2]));
                f.add(Byte.valueOf(p[3]));
                f.add(Byte.valueOf(p[4]));
                f.add(Short.valueOf(p[5]));
                f.add(Short.valueOf(p[6]));
                f.add(Byte.valueOf(p[7]));
                f.add(isOnline(p));
                f.add(p[8]);
            }
            send(f.toArray());
        }

        /** Marked online in the roster, or logged in now. */
        private boolean isOnline(String[] p) {
            return yes(p[11]) || online.containsKey(Integer.valueOf(p[0]));
        }

        private String[] player(int id) {
            for (String[] p : roster) {
                if (Integer.parseInt(p[0]) == id) {
                    return p;
                }
            }
            throw new IllegalArgumentException("no player " + id);
        }
    }

    /** One battle of one client: slot 0 is the client's unit, the others the server plays. */
    final class Battle {
        private final Client client;
        private final boolean practice;
        private final int[] ground;
        final List<Fighter> units = new ArrayList<>();
        private final byte[] items = {0, 2, 3, 8, 12, 18};
        private final boolean[] used = new boolean[items.length];
        private boolean ended;
        private int shots;

        Battle(Client client, int map, boolean practice) {
            this.client = client;
            this.practice = practice;
            this.ground = TerrainMap.read(map, null);
            // In practice the bosses stand on either side, within one screen of my unit.
            add(Integer.parseInt(client.me[2]), practice ? 220 : 60, client.me[1], 100, false);
            if (practice) {
                add(9, 290, "Small boss", 60, true);
                add(10, 150, "Big boss", 100, true);
            } else {
                add(2, 420, "Computer", 100, false);
            }
            List<Object> f = new ArrayList<>();
            f.add(Network.START);
            f.add((byte) map);
            f.add(practice);
            f.add((byte) 0);
            f.add((byte) units.size());
            for (Fighter u : units) {
                f.add((byte) u.type);
                f.add((short) u.x);
                f.add((short) (u.y - 20));
                f.add(u.name);
                f.add((short) u.hp);
                f.add((byte) (u.boss ? 0 : Math.min(3, Integer.parseInt(client.me[3]) / 5)));
                f.add(u.boss);
            }
            for (int i = 0; i < items.length; i++) {
                f.add(items[i]);
                f.add((byte) (i == 0 ? 2 : 1));
            }
            client.send(f.toArray());
            client.send(Network.TURN, (byte) 0);
            say((practice ? "practice" : "battle") + " on map " + map);
        }

        private void add(int type, int x, String name, int hp, boolean boss) {
            Fighter u = new Fighter();
            u.type = type;
            u.x = x;
            u.y = groundAt(x);
            u.name = name;
            u.hp = hp;
            u.maxHp = hp;
            u.boss = boss;
            units.add(u);
        }

        int groundAt(int x) {
            return x < 0 || x / TerrainMap.COLUMN >= ground.length ? Integer.MAX_VALUE : ground[x / TerrainMap.COLUMN];
        }

        void handle(byte command, DataInputStream m) throws IOException {
            if (ended) {
                return;
            }
            if (command == Network.SHOOT) {
                byte weapon = m.readByte();
                Fighter me = units.get(0);
                me.x = m.readShort();
                me.y = m.readShort();
                short angle = m.readShort();
                int charge = m.readByte() + m.readByte();
                byte power = m.readByte();
                say("shot: weapon " + weapon + " power " + power + " angle " + angle + " charge " + charge);
                fire(0, weapon, angle, charge, power);
                answer();
            } else if (command == Network.MOVE || command == Network.LANDED) {
                Fighter u = units.get(m.readByte());
                u.x = m.readShort();
                u.y = m.readShort();
            } else if (command == Network.FALL_OUT) {
                units.get(m.readByte()).hp = 0;
                say("fell out: " + client.me[1]);
                checkEnd();
            } else if (command == Network.ITEM) {
                byte type = m.readByte();
                for (int i = 0; i < items.length; i++) {
                    if (items[i] == type && !used[i]) {
                        used[i] = true;
                        say("item used: " + type);
                        client.send(Network.ITEM, (byte) 0, type, (byte) i);
                        return;
                    }
                }
            }
        }

        /** After my shot: online the computer fires back on its turn; in practice a boss fires every other shot. */
        private void answer() {
            if (ended) {
                return;
            }
            if (!practice) {
                client.send(Network.TURN, (byte) 1);
                pause(1000);
                fireAt(1, units.get(0));
            } else if (++shots % 2 == 0) {
                for (int slot = units.size() - 1; slot > 0; slot--) {
                    if (units.get(slot).hp > 0) {
                        fireAt(slot, units.get(0));
                        break;
                    }
                }
            }
            if (!ended) {
                client.send(Network.TURN, (byte) 0);
            }
        }

        /** The server's unit aims at the target: the charge whose path lands nearest. */
        private void fireAt(int slot, Fighter target) {
            Fighter u = units.get(slot);
            int angle = target.x > u.x ? 45 : 135;
            int best = 1;
            for (int c = 1, bestMiss = Integer.MAX_VALUE; c <= 30; c++) {
                List<short[]> p = path(u.x, u.y - 12, angle, c);
                int miss = Math.abs(p.get(p.size() - 1)[0] - target.x);
                if (miss < bestMiss) {
                    bestMiss = miss;
                    best = c;
                }
            }
            fire(slot, (byte) u.type, angle, best, 1);
        }

        /** Points one tick apart from (x, y) until the path meets the ground or leaves the map. */
        List<short[]> path(int x0, int y0, int angle, int charge) {
            List<short[]> points = new ArrayList<>();
            double speed = 2 + charge * 0.3;
            double x = x0, y = y0;
            double vx = speed * Math.cos(Math.toRadians(angle));
            double vy = speed * Math.sin(Math.toRadians(angle));
            for (int i = 0; i < 400; i++) {
                x += vx;
                y -= vy;
                vy -= GRAVITY;
                points.add(new short[]{(short) x, (short) y});
                if (x < 0 || x >= ground.length * TerrainMap.COLUMN || y > TerrainMap.height || y >= groundAt((int) x)) {
                    break;
                }
            }
            return points;
        }

        private void fire(int slot, byte weapon, int angle, int charge, int power) {
            Fighter shooter = units.get(slot);
            List<short[]> points = path(shooter.x, shooter.y - 12, angle, charge);
            List<Object> f = new ArrayList<>();
            f.add(Network.SHOOT);
            f.add((byte) slot);
            f.add(weapon);
            f.add((short) shooter.x);
            f.add((short) shooter.y);
            f.add(weapon);
            f.add((short) angle);
            f.add((byte) 1);
            f.add((short) points.size());
            for (short[] p : points) {
                f.add(p[0]);
                f.add(p[1]);
            }
            client.send(f.toArray());
            pause(points.size() * tickMillis + 300);
            short[] hit = points.get(points.size() - 1);
            say("impact: " + hit[0] + "," + hit[1]);
            int base = (weapon >= 13 ? 35 : 25) * power;
            for (int i = 0; i < units.size(); i++) {
                Fighter u = units.get(i);
                int dx = Math.abs(u.x - hit[0]);
                if (u.hp > 0 && dx < RADIUS && Math.abs(u.y - hit[1]) < 40) {
                    u.hp = Math.max(0, u.hp - Math.max(1, base * (RADIUS - dx) / RADIUS));
                    say("hit: " + u.name + " at " + u.x + "," + u.y + " hp " + u.hp);
                    client.send(Network.HP, (byte) i, (short) u.hp, (byte) (u.hp * 25 / u.maxHp), (byte) (hit[0] > u.x ? 2 : 0));
                    int pushed = u.x + (hit[0] > u.x ? -12 : 12);
                    if (u.boss && u.hp > 0 && groundAt(pushed) < Integer.MAX_VALUE) {
                        client.send(Network.MOVE, (byte) i, (short) pushed, (short) groundAt(pushed));
                    }
                }
            }
            checkEnd();
        }

        private void checkEnd() {
            List<Object> lost = new ArrayList<>();
            boolean othersDown = true;
            for (int i = 1; i < units.size(); i++) {
                othersDown &= units.get(i).hp <= 0;
            }
            if (units.get(0).hp <= 0) {
                lost.add((byte) 0);
            } else if (othersDown) {
                for (int i = 1; i < units.size(); i++) {
                    lost.add((byte) i);
                }
            } else {
                return;
            }
            ended = true;
            String text = units.get(0).hp <= 0 ? "You lost" : "You won!";
            say("battle over: " + text);
            List<Object> f = new ArrayList<>();
            f.add(Network.END);
            f.add(text);
            f.add((byte) lost.size());
            f.addAll(lost);
            client.send(f.toArray());
        }

        private void pause(int millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
