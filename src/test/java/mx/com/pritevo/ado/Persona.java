package mx.com.pritevo.ado;

/**
 * Bean de prueba para las consultas que regresan objetos.
 */
public class Persona {

	private int id;
	private String nombre;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
